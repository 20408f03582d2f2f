/*
 * Runs a two-phase face check on camera preview frames. pushFrame keeps every second frame in a
 * five-slot queue. A worker thread first runs detectFace, which accepts a frame only after count,
 * size, position, brightness, blur and pose checks and keeps the sharpest, then runs the mouth or
 * head steps queued by setModes. Outcomes travel as integer codes through a Handler made in
 * startDetector to the latest PreviewListener. Calls go init, startDetector, stopDetector,
 * destroy, and the running flag is shared by caller, worker and handler.
 */
package com.pingan.paeauth.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.entity.YuvFrame;
import com.pingan.paeauth.preview.callback.PreviewListener;
import com.pingan.paeauth.util.ByteConverter;
import com.pingan.paeauth.util.FileUtil2;
import com.pingan.paeauth.util.FrameBitmapUtil;
import com.pingan.paeauth.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Orchestrates the face detection pipeline on a background thread,
 * communicating results via a Handler.
 */
public class FaceDetector {
    private static final String TAG = "a";
    private static FaceDetector instance;

    /**
     * Lazily creates the shared instance on first call; every caller then shares its queue, flags
     * and native detector.
     */
    public static FaceDetector getInstance() {
        if (instance == null) {
            instance = new FaceDetector();
        }
        return instance;
    }

    private CallFaceDetect detectorNative;

    /* ---- state flags ---- */
    private BlockingDeque<YuvFrame> frameQueue;
    private PreviewListener callback;
    private Handler mHandler;
    private DetectThread detectThread = null;
    /**
     * 1 means face detection only; 4 and 8 select the mouth and head steps in dispatchFrame;
     * stopDetector sets 0.
     */
    private int detectMode = 1;
    /**
     * Pending action steps, filled by setModes and consumed from the front by dispatchFrame.
     */
    private List<Integer> modeQueue = null;
    /**
     * Volatile because the caller, the worker and the handler thread all write it; clearing it
     * ends the worker loop only once take returns.
     */
    private volatile boolean running = false;
    /**
     * When true, the next dispatchFrame pops the next queued mode; it is set after face detection
     * or an action step succeeds with steps remaining.
     */
    private volatile boolean advanceMode = true;
    /**
     * Result frame from detectFace, handed to onFrameReady when code 301 is handled.
     */
    private PAFaceDetectorFrame lastFrame = null;
    /**
     * Counts pushed frames since the last reset; its parity decides which frames are queued.
     */
    private long frameCount = 0L;
    private Thread workerThread;

    /* ========== lifecycle ========== */

    public int init(Context ctx) {
        // The native detector gets the files directory, the same place prepareModelFiles copies
        // the model files into.
        String algorithmPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath();
        // make sure the model file and cascade xml exist in the files directory
        prepareModelFiles(ctx);
        detectorNative = new CallFaceDetect();
        if (detectorNative.initDetector(algorithmPath) != 0) {
            Logger.info("Module Initialize Error");
            // 5 signals that native initialization failed; 0 means the detector is ready to start.
            return 5;
        }
        Logger.info("Module Initialize Success");
        return 0;
    }

    /**
     * A fresh capacity-5 deque per start drops frames left from a previous run, and the count
     * restarts so the even-frame sampling begins anew.
     */
    private void resetFrameQueue() {
        frameCount = 0L;
        frameQueue = new LinkedBlockingDeque<>(5);
    }

    public void startDetector() {
        // Does nothing while a run is active or before init has created the native object.
        if (running || detectorNative == null) {
            return;
        }
        resetFrameQueue();
        // The no-argument Handler binds to the calling thread's Looper, so startDetector must run
        // on a thread that has one, and all listener callbacks arrive on that thread.
        mHandler = new ResultHandler();
        detectMode = 1;
        detectorNative.initial_Global();
        detectThread = new DetectThread();
        // DetectThread is used only as a Runnable here; its run executes on workerThread.
        workerThread = new Thread(detectThread);
        // Set before the worker starts: its loop runs while this is true.
        running = true;
        workerThread.start();
        Logger.info("StartDetector");
    }

    public void stopDetector() {
        // Clearing running alone would not wake a worker blocked in take; the interrupt makes take
        // throw, run sees a null frame and returns, and join waits for that.
        running = false;
        detectMode = 0;
        try {
            if (detectThread != null) {
                workerThread.interrupt();
                workerThread.join();
                Logger.info("StopDetector");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            workerThread = null;
            detectThread = null;
            // Dropping the listener and removing queued messages means no status, result or error
            // callback arrives after stop returns.
            if (callback != null) {
                callback = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    }

    public void destroy() {
        running = false;
        // Releases the native detector only once stopDetector has cleared workerThread; otherwise
        // it just clears running and keeps the native object.
        if (workerThread == null && detectorNative != null) {
            detectorNative.destroy();
            detectorNative = null;
            Logger.info("DestoryDetector");
        }
    }

    /* ========== mode configuration ========== */

    public void setModes(int modesBitmask) {
        // A mask of 0 or 1 asks for face detection alone; modeQueue is left as it was.
        if (modesBitmask <= 1) {
            detectMode = 1;
            return;
        }
        if (modeQueue == null) {
            modeQueue = new ArrayList<>();
        }
        modeQueue.clear();
        detectMode = 1;
        boolean headSelected = false;
        // Bits are scanned from the lowest, so value 2 is seen before value 4 and ends the scan:
        // mask 6 yields one random 4 or 8, mask 4 yields [4], mask 5 yields [4].
        for (int bit = 0; bit < 32 && !headSelected; bit++) {
            int flag = 1 << bit;
            if ((modesBitmask & flag) > 0) {
                if (flag == 4) {
                    modeQueue.add(4);
                } else if (flag == 2) {
                    // flag 2 picks the mouth (4) or head (8) action at random and ends the scan
                    int headVariant = new Random().nextBoolean()
                            ? 8
                            : 4;
                    modeQueue.add(headVariant);
                    headSelected = true;
                }
            }
        }
        if (!modeQueue.isEmpty() && modeQueue.size() > 1) {
            Collections.shuffle(modeQueue);
        }
    }

    /* ========== frame intake ========== */

    public synchronized void pushFrame(byte[] yuvData, int w, int h, int rotateFlag,
                                       int rotation, PreviewListener cb) {
        // The listener is replaced on every frame; ResultHandler uses whichever was set last.
        callback = cb;
        // Counted before the null check, so frames pushed while stopped still advance the count.
        frameCount++;
        long ts = frameCount;
        // Frames are dropped until startDetector creates the queue.
        if (frameQueue == null) return;

        YuvFrame frame;
        try {
            frame = new YuvFrame(yuvData, rotateFlag, rotation, w, h);
        } catch (Exception e) {
            // A frame that YuvFrame's constructor rejects is dropped without a message.
            return;
        }
        try {
            // Only even-numbered frames are queued, so frames 1 to 4 put 2 and 4 in the queue;
            // offer returns false instead of waiting when five frames are already queued, and that
            // frame is lost.
            if (frameCount % 2 == 0L) {
                frameQueue.offer(frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ========== internal helpers ========== */

    private static PAFaceDetectorFrame buildFrame(byte[] yuvData, int[] faceRect) {
        PAFaceDetectorFrame result = new PAFaceDetectorFrame();
        result.setYuvData(yuvData);
        // faceRect holds x, y, width and height (FrameBitmapUtil.expandRect), stored in the
        // frame's left, top, right and bottom; null gives an all-zero box.
        if (faceRect != null) {
            result.setLeft(faceRect[0]);
            result.setTop(faceRect[1]);
            result.setRight(faceRect[2]);
            result.setBottom(faceRect[3]);
        } else {
            result.setLeft(0);
            result.setTop(0);
            result.setRight(0);
            result.setBottom(0);
        }
        return result;
    }

    private void sendMessage(int code) {
        // Reads the field once so a concurrent stopDetector nulling it cannot land between the
        // check and the send; after stop, codes are simply dropped.
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(code);
        }
    }

    private void prepareModelFiles(Context ctx) {
        String basePath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        String modelPath = basePath + "3dmodel.bin";
        String xmlPath = basePath + "haarcascade_frontalface_alt2.xml";
        // Each asset is copied only when its file is missing; an existing file is left in place.
        if (!FileUtil2.fileExists(modelPath)) {
            FileUtil2.copyAssetToFile(ctx, "3dmodel.bin", basePath, "3dmodel.bin");
        }
        if (!FileUtil2.fileExists(xmlPath)) {
            FileUtil2.copyAssetToFile(ctx, "haarcascade_frontalface_alt2.xml", basePath,
                    "haarcascade_frontalface_alt2.xml");
        }
    }

    /* ========== nested types ========== */

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (code > 100 && code < 300) {
                // progress feedback
                callback.onStatusChanged(code);
            } else if (code == 301) {
                // detection success
                callback.onStatusChanged(code);
                callback.onFrameReady(lastFrame);
                running = false;
            } else if (code > 301) {
                // failure
                callback.onError(code);
                running = false;
            }
        }
    }

    private final class DetectThread extends Thread {
        private YuvFrame lastValidFrame = null;
        /**
         * Blurness of the kept frame; -100 lets the first accepted frame set it.
         */
        private float maxBlur = -100F;
        /**
         * Grows only when a frame is kept, first or sharper; detectFace finishes once it reaches
         * 2.
         */
        private int validCount = 0;
        /**
         * Face box of the kept frame, widened by FrameBitmapUtil.expandRect.
         */
        private int[] cropRect = null;
        private float brightness = 0F;
        /**
         * darkCount, multiFaceCount and blurCount count rejections so each hint is sent only on
         * every fifth one.
         */
        private int darkCount = 0;
        private int multiFaceCount = 0;
        private int blurCount = 0;
        /**
         * Each action step calls initial_Global and sends its start code once, on its first frame.
         */
        private boolean needMouthInit = true;
        private boolean needHeadInit = true;
        /**
         * Built by detectFace and then given roll or confidence by the action steps, which
         * therefore rely on detectFace having finished.
         */
        private PAFaceDetectorFrame resultFrame = null;
        /**
         * Switches the loop from face detection to the action steps.
         */
        private boolean detectionDone = false;

        @Override
        public synchronized void run() {
            // A new DetectThread is made per start, so its other counters also begin fresh.
            maxBlur = -100F;
            detectionDone = false;
            while (running) {
                YuvFrame incoming = null;
                try {
                    // Blocks until a frame arrives; an interrupt from stopDetector leaves incoming
                    // null.
                    incoming = frameQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null frame, which follows only an interrupt, ends the worker.
                if (incoming == null) {
                    return;
                }
                if (detectionDone) {
                    // second phase: action / pose check
                    dispatchFrame(incoming);
                } else {
                    // first phase: base face detection
                    detectFace(incoming);
                }
            }
        }

        private void dispatchFrame(YuvFrame frame) {
            // The current mode stays in force across frames until a step succeeds and sets
            // advanceMode, so one action may take many frames.
            if (advanceMode && modeQueue != null && !modeQueue.isEmpty()) {
                detectMode = modeQueue.get(0);
                modeQueue.remove(0);
                advanceMode = false;
            }
            // Modes other than 4 and 8 leave the frame unprocessed.
            if (detectMode == 4) {
                detectMouth(frame);
            } else if (detectMode == 8) {
                detectHead(frame);
            }
        }

        private void detectMouth(YuvFrame frame) {
            // Code 201 tells the listener the mouth step has started.
            if (needMouthInit) {
                detectorNative.initial_Global();
                needMouthInit = false;
                sendMessage(201);
            }
            normalizeRotation(frame);
            int[] trackResult = detectorNative.LMS_TrackFaceRect(
                    frame.getFloatData(), frame.getHeight(), frame.getWidth());
            // The mouth check runs only when the first tracking element is 1.
            if (trackResult[0] == 1) {
                // Its first element, preset to 3, is read back after the call and stored as the
                // roll.
                float[] mouthRoll = {3F};
                int mouthResult = detectorNative.MouthActiveDetector(0.15F, mouthRoll);
                resultFrame.setRoll(mouthRoll[0]);
                // 1 counts as success; with more steps queued the next frame moves on, otherwise
                // the run ends with 301.
                if (mouthResult == 1) {
                    if (modeQueue != null && modeQueue.size() != 0) {
                        advanceMode = true;
                    } else {
                        running = false;
                        advanceMode = false;
                        sendMessage(301);
                        Logger.info("DETECTION_MOUTH_SUCCESS");
                    }
                    return;
                }
            }
            // Frames that skip or fail the action go through a motion check on trackResult[1] to
            // [4] with threshold 200: a nonzero VelocityEstimate ends the run with 302, and a zero
            // one is followed by NoncontinuityAttack, whose result 1 also ends it with 302.
            if (detectorNative.VelocityEstimate(
                    trackResult[1], trackResult[2], trackResult[3], trackResult[4],
                    0F, 0F, 0F, 0F, 200, 0F) == 0) {
                int code = trackResult[0];
                if (detectorNative.NoncontinuityAttack(code) == 1) {
                    sendMessage(302);
                    Logger.error("DETECTION_FAILED_DISCONTINUITYATTACK ===2");
                    running = false;
                }
            } else {
                sendMessage(302);
                Logger.error("DETECTION_FAILED_DISCONTINUITYATTACK ===1");
                running = false;
            }
        }

        private void detectHead(YuvFrame frame) {
            if (needHeadInit) {
                detectorNative.initial_Global();
                needHeadInit = false;
                // Code 202 marks the start of the head step.
                sendMessage(202);
            }
            normalizeRotation(frame);
            int[] trackResult = detectorNative.LMS_TrackFaceRect(
                    frame.getFloatData(), frame.getHeight(), frame.getWidth());
            if (trackResult[0] == 1) {
                float[] poseAngles = new float[3];
                int[] poseResult = detectorNative.Get_Pose_Detect(poseAngles);
                // A nonzero pose status skips the frame without the motion check.
                if (poseResult[0] != 0) return;
                // Angles come scaled by 100 and pitch is shifted by 8: poseResult {0, 250, 1000,
                // -300} gives yaw 2.5, pitch 2.0, rotate -3.0.
                float rotate = poseResult[3] / 100.0F;
                float yaw = poseResult[1] / 100.0F;
                float pitch = (poseResult[2] / 100.0F) - 8F;
                // rotate is passed as the second argument, between yaw and pitch.
                int detectResult = detectorNative.HeadActiveDetector(yaw, rotate, pitch);
                resultFrame.setConfidence(detectResult);
                // Unlike the mouth step, 0 means success here.
                if (detectResult == 0) {
                    if (modeQueue != null && modeQueue.size() != 0) {
                        advanceMode = true;
                    } else {
                        running = false;
                        advanceMode = false;
                        sendMessage(301);
                        Logger.info("DETECTION_HEAD_SUCCESS");
                    }
                    return;
                }
            }
            // Same continuity checks as the mouth step, with threshold 300 and failure code 302.
            if (detectorNative.VelocityEstimate(
                    trackResult[1], trackResult[2], trackResult[3], trackResult[4],
                    0F, 0F, 0F, 0F, 300, 0F) == 0) {
                int code = trackResult[0];
                if (detectorNative.NoncontinuityAttack(code) == 1) {
                    sendMessage(302);
                    Logger.error("DETECTION_FAILED_DISCONTINUITYATTACK ===4");
                    running = false;
                }
            } else {
                sendMessage(302);
                Logger.error("DETECTION_FAILED_DISCONTINUITYATTACK ===3");
                running = false;
            }
        }

        private void detectFace(YuvFrame frame) {
            normalizeRotation(frame);
            int[] result = detectorNative.LMS_GetFaceRect(
                    frame.getFloatData(), frame.getHeight(), frame.getWidth());
            // Because + binds tighter than >>>, rect[3] is the sum of result[3] and result[4]
            // halved unsigned, and rect[4] is half their difference: 300 and 100 give 200 and 100.
            int[] rect = new int[]{
                    result[0],
                    result[1],
                    result[2],
                    result[3] + result[4] >>> 1,
                    (result[3] - result[4]) / 2
            };
            // Status -1 or -2 drops the frame silently; 0 or -3 sends 107 on every fifth such
            // frame; above 1 sends 105; any other value, such as 1, goes on.
            if (rect[0] == -1 || rect[0] == -2) return;
            if (rect[0] == 0 || rect[0] == -3) {
                ++multiFaceCount;
                if (multiFaceCount % 5 == 0) {
                    sendMessage(107);
                }
                return;
            }
            if (rect[0] > 1) {
                sendMessage(105);
                return;
            }

            // --- valid single face found ---
            sendMessage(106);
            // The x position is measured from the right edge: width 480, rect[1] 100 and rect[3]
            // 120 give 260.
            float faceCenterX = frame.getWidth() - rect[1] - rect[3];
            float faceY = rect[2];
            float faceW = rect[3];
            float faceH = rect[4];

            // A face wider than 40% of the frame is rejected with 112; 200 of 480 is about 0.42.
            if ((faceW * 1.0) / frame.getWidth() > 0.4) {
                sendMessage(112);
                return;
            }
            // bounds check: left edge
            if (faceCenterX - (faceW * 0.5F) < 0.0F) {
                // Which of 108 and 109 is sent depends on the stride flag and rotation index
                // together, and the right-edge check below sends them the other way round.
                if ((frame.getStride() == 1 && frame.getRotationIndex() == 0) ||
                        (frame.getStride() == 0 && frame.getRotationIndex() != 0)) {
                    sendMessage(108);
                } else {
                    sendMessage(109);
                }
                return;
            }
            if (faceCenterX + faceW + (faceW * 0.5F) > frame.getWidth()) {
                if ((frame.getStride() == 1 && frame.getRotationIndex() == 0) ||
                        (frame.getStride() == 0 && frame.getRotationIndex() != 0)) {
                    sendMessage(109);
                } else {
                    sendMessage(108);
                }
                return;
            }
            // The face needs half its height of margin below and above: 111 when the bottom margin
            // runs past the frame, 110 when the top one does.
            if (faceY + faceH + (faceH * 0.5F) > frame.getHeight()) {
                sendMessage(111);
                return;
            }
            if (faceY - (faceH * 0.5F) < 0.0F) {
                sendMessage(110);
                return;
            }

            // --- brightness ---
            float mean = detectorNative.Brightness(frame.getFloatData(), frame.getHeight(),
                    frame.getWidth(), rect[1], rect[2], rect[3], rect[4]);
            // Mean brightness must lie in 55 to 200; every fifth rejected frame sends 101 when
            // below 55 and 102 otherwise, so a NaN mean also yields 102.
            if (!(mean >= 55.0F && mean <= 200.0F)) {
                ++darkCount;
                if (darkCount % 5 == 0) {
                    if (mean < 55.0F) {
                        sendMessage(100 + 1);
                    } else {
                        sendMessage(101 + 1);
                    }
                }
                return;
            }
            // Kept as the quality of the frame that completes detection.
            brightness = mean;

            // --- motion blur ---
            float blur = detectorNative.getMotionBlurness(
                    frame.getFloatData(), frame.getHeight(), frame.getWidth(),
                    rect[1], rect[2], rect[3], rect[4]);
            // Blurness must be at least 0.1; NaN also fails, and every fifth failure sends 104.
            if (!(blur >= 0.1F)) {
                ++blurCount;
                if (blurCount % 5 == 0) {
                    sendMessage(103 + 1);
                }
                return;
            }

            // --- pose ---
            float[] angles = new float[3];
            int[] poseResult = detectorNative.Get_Pose_Detect(angles);
            // A nonzero pose status drops the frame silently.
            if (poseResult[0] != 0) return;
            float rotate = poseResult[3] / 100.0F;
            float yaw = poseResult[1] / 100.0F;
            float pitch = (poseResult[2] / 100.0F) - 8F;

            // Each scaled angle must lie within ±15; a raw pitch of 2400 gives 16 and drops the
            // frame without a message.
            if (rotate > 15.0F || rotate < -15.0F ||
                    yaw > 15.0F || yaw < -15.0F ||
                    pitch > 15.0F || pitch < -15.0F) {
                return;
            }

            // --- keep sharpest frame ---
            int[] box = new int[4];
            for (int i = 0; i < 4; i++) {
                box[0] = rect[1];
                box[1] = rect[2];
                box[2] = rect[3];
                box[3] = rect[4];
            }
            // The first accepted frame is kept, later ones only if strictly higher in blurness,
            // and validCount counts only kept frames: blurness 0.3, 0.2, 0.5 gives counts 1, 1, 2,
            // so the third frame completes detection.
            if (lastValidFrame == null) {
                lastValidFrame = frame;
                ++validCount;
                cropRect = FrameBitmapUtil.expandRect(frame.getWidth(), frame.getHeight(), box);
                maxBlur = blur;
            } else if (blur > maxBlur) {
                maxBlur = blur;
                lastValidFrame = frame;
                ++validCount;
                cropRect = FrameBitmapUtil.expandRect(frame.getWidth(), frame.getHeight(), box);
            }
            if (validCount < 2) return;

            // --- final result ---
            if (lastValidFrame == null || cropRect == null) return;
            // Pixels and crop box come from the kept frame, and pose, size and rotation index from
            // the current frame, which is the one just kept.
            resultFrame = buildFrame(lastValidFrame.getYuvData(), cropRect);
            resultFrame.setQuality(brightness);
            resultFrame.setBlurness(maxBlur);
            resultFrame.setYaw(yaw);
            resultFrame.setPitch(pitch);
            resultFrame.setRotate(rotate);
            resultFrame.setHeight(frame.getHeight());
            resultFrame.setWidth(frame.getWidth());
            resultFrame.setRotationIndex(frame.getRotationIndex());
            // The full bitmap is built from the finished frame fields, then cropped to the face
            // box for the thumbnail.
            Bitmap fullBmp = FrameBitmapUtil.toBitmap(resultFrame);
            resultFrame.setBitmap(fullBmp);
            resultFrame.setThumbnail(FrameBitmapUtil.cropFace(resultFrame, fullBmp));
            lastFrame = resultFrame;
            // From here the worker sends frames to dispatchFrame instead.
            detectionDone = true;
            // With steps queued, the next frame pops the first one; otherwise the run ends here
            // with 301.
            if (modeQueue != null && modeQueue.size() != 0) {
                advanceMode = true;
            } else {
                running = false;
                sendMessage(301);
                Logger.info("DETECTION_SUCCESS");
            }
        }

        /**
         * Converts the incoming YUV buffer into the float buffer passed to the
         * native detector, rotating it according to the frame's rotation.
         */
        private void normalizeRotation(YuvFrame frame) {
            // getStride is read as the front-camera flag and getFormat as the rotation in degrees.
            int isFrontCamera = frame.getStride();
            int rotation = frame.getFormat();
            int origWidth = frame.getWidth();
            int origHeight = frame.getHeight();
            // One float per pixel of the unrotated size; 90 and 270 only swap the dimensions, so
            // the length still fits.
            float[] output = new float[origWidth * origHeight];
            int rotationIdx;

            // Rotation indexes: 0 gives 3, 180 gives 1, 90 gives 2 for the front camera and 0
            // otherwise, 270 the reverse; any other value gives 2 and leaves the buffer
            // zero-filled.
            switch (rotation) {
                case 0:
                    rotationIdx = 3;
                    ByteConverter.copyToFloat(output, frame.getYuvData(),
                            frame.getWidth(), frame.getHeight());
                    break;
                case 90:
                    // Width and height are swapped on the frame itself before copying so the copy
                    // gets the rotated size, which means a frame must pass through here only once.
                    frame.setHeight(origWidth);
                    frame.setWidth(origHeight);
                    if (isFrontCamera == 1) {
                        rotationIdx = 2;
                        ByteConverter.copyRotated90(output, frame.getYuvData(),
                                frame.getWidth(), frame.getHeight());
                    } else {
                        rotationIdx = 0;
                        ByteConverter.copyTransposed(output, frame.getYuvData(),
                                frame.getWidth(), frame.getHeight());
                    }
                    break;
                case 180:
                    rotationIdx = 1;
                    ByteConverter.copyRotated180(output, frame.getYuvData(),
                            frame.getWidth(), frame.getHeight());
                    break;
                case 270:
                    frame.setHeight(origWidth);
                    frame.setWidth(origHeight);
                    if (isFrontCamera == 1) {
                        rotationIdx = 0;
                        ByteConverter.copyTransposed(output, frame.getYuvData(),
                                frame.getWidth(), frame.getHeight());
                    } else {
                        rotationIdx = 2;
                        ByteConverter.copyRotated90(output, frame.getYuvData(),
                                frame.getWidth(), frame.getHeight());
                    }
                    break;
                default:
                    rotationIdx = 2;
                    break;
            }
            frame.setRotationIndex(rotationIdx);
            frame.setFloatData(output);
        }
    }
}
