/*
 * Stand-in for libface_detect.so (the native face detector behind
 * com.pingan.paeauth.algorithm.CallFaceDetect), which is not available here.
 * It keeps CallFaceDetect's native methods and computes its answers from the
 * luminance frame it is given, with plain image measures:
 *  - face: the bright blob that stands out from the frame (pixels above the
 *    middle of the frame's range, when that range is wide enough); its box is
 *    returned as {1, x from the right edge, y, w+h, w-h}, or {0,...} for none;
 *  - brightness: mean luminance inside the box;
 *  - blur: mean gradient inside the box (sharper frames score higher);
 *  - pose: from the dark features (eyes, mouth) inside the face: yaw and pitch
 *    from their centroid's offset from the box centre, roll from the line
 *    between the left and right upper features;
 *  - actions: mouth opening (dark share of the lower face grows) and head
 *    shake (yaw moves away from where the action started).
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        face_detect.c -o libface_detect.so
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

static int has_face;
static int box_left, box_top, box_w, box_h, frame_w;
static float thresh;
static float yaw_deg, pitch_deg, roll_deg, mouth_dark;

static int has_prev;
static int prev_x, prev_y;
static int lost_frames;
static int mouth_base_set, yaw_base_set;
static float mouth_base, yaw_base;

#define MIN_RANGE 24.0f

/* Finds the face box in a width x height luminance frame; returns 1 when found. */
static int find_face(const float *p, int height, int width)
{
    float mn = 255.0f, mx = 0.0f;
    int x, y, n = width * height;
    has_face = 0;
    if (n <= 0) return 0;
    for (x = 0; x < n; x++) {
        if (p[x] < mn) mn = p[x];
        if (p[x] > mx) mx = p[x];
    }
    if (mx - mn < MIN_RANGE) return 0;
    thresh = (mn + mx) / 2.0f;

    /* rows and columns holding enough bright pixels bound the blob */
    int *cols = calloc(width, sizeof(int));
    int *rows = calloc(height, sizeof(int));
    long count = 0;
    for (y = 0; y < height; y++) {
        const float *r = p + (long) y * width;
        for (x = 0; x < width; x++) {
            if (r[x] > thresh) { cols[x]++; rows[y]++; count++; }
        }
    }
    int l = -1, rgt = -1, t = -1, b = -1;
    int min_col = height / 40 + 1, min_row = width / 40 + 1;
    for (x = 0; x < width; x++) if (cols[x] >= min_col) { if (l < 0) l = x; rgt = x; }
    for (y = 0; y < height; y++) if (rows[y] >= min_row) { if (t < 0) t = y; b = y; }
    free(cols);
    free(rows);
    if (l < 0 || t < 0 || count < (long) n / 100) return 0;
    box_left = l; box_top = t; box_w = rgt - l + 1; box_h = b - t + 1; frame_w = width;
    if (box_w < 8 || box_h < 8) return 0;

    /* dark features inside the ellipse that fits the box */
    double cx = box_left + box_w / 2.0, cy = box_top + box_h / 2.0;
    double ax = box_w / 2.0, ay = box_h / 2.0;
    double sx = 0, sy = 0, sn = 0, lx = 0, ly = 0, ln = 0, rx = 0, ry = 0, rn = 0;
    double lower_dark = 0, lower_all = 0;
    for (y = box_top; y <= b; y++) {
        for (x = box_left; x <= rgt; x++) {
            double dx = (x - cx) / ax, dy = (y - cy) / ay;
            if (dx * dx + dy * dy > 0.8) continue;
            int dark = p[(long) y * width + x] < thresh;
            if (dy > 0.3) { lower_all++; if (dark) lower_dark++; }
            if (!dark) continue;
            sx += dx; sy += dy; sn++;
            if (dy < 0) {
                if (dx < 0) { lx += x; ly += y; ln++; } else { rx += x; ry += y; rn++; }
            }
        }
    }
    if (sn > 0) {
        yaw_deg = (float) (sx / sn * 90.0);
        pitch_deg = (float) (sy / sn * 60.0);
    } else {
        yaw_deg = 0; pitch_deg = 0;
    }
    roll_deg = 0;
    if (ln > 0 && rn > 0) {
        roll_deg = (float) (atan2(ry / rn - ly / ln, rx / rn - lx / ln) * 180.0 / M_PI);
    }
    mouth_dark = lower_all > 0 ? (float) (lower_dark / lower_all) : 0;
    has_face = 1;
    return 1;
}

static jintArray rect_result(JNIEnv *env, int found)
{
    jint v[5] = {0, 0, 0, 0, 0};
    if (found) {
        v[0] = 1;
        v[1] = frame_w - box_left - box_w;
        v[2] = box_top;
        v[3] = box_w + box_h;
        v[4] = box_w - box_h;
    }
    jintArray out = (*env)->NewIntArray(env, 5);
    (*env)->SetIntArrayRegion(env, out, 0, 5, v);
    return out;
}

static jintArray detect(JNIEnv *env, jfloatArray yuv, jint height, jint width)
{
    if (yuv == NULL || (*env)->GetArrayLength(env, yuv) < (jsize) (height * width)) {
        has_face = 0;
        return rect_result(env, 0);
    }
    jfloat *p = (*env)->GetFloatArrayElements(env, yuv, NULL);
    int found = find_face(p, height, width);
    (*env)->ReleaseFloatArrayElements(env, yuv, p, JNI_ABORT);
    return rect_result(env, found);
}

/* mean luminance, or mean gradient when grad is set, inside the box (x counted from the right) */
static float region_measure(JNIEnv *env, jfloatArray yuv, int height, int width,
                            int right_x, int top, int w, int h, int grad)
{
    if (yuv == NULL || (*env)->GetArrayLength(env, yuv) < (jsize) (height * width)) return 0;
    int left = width - right_x - w;
    int x0 = left < 0 ? 0 : left, y0 = top < 0 ? 0 : top;
    int x1 = left + w > width - 1 ? width - 1 : left + w;
    int y1 = top + h > height - 1 ? height - 1 : top + h;
    if (x1 <= x0 || y1 <= y0) return 0;
    jfloat *p = (*env)->GetFloatArrayElements(env, yuv, NULL);
    double sum = 0;
    long n = 0;
    int x, y;
    for (y = y0; y < y1; y++) {
        for (x = x0; x < x1; x++) {
            float v = p[(long) y * width + x];
            if (grad) {
                sum += fabsf(p[(long) y * width + x + 1] - v) + fabsf(p[(long) (y + 1) * width + x] - v);
            } else {
                sum += v;
            }
            n++;
        }
    }
    (*env)->ReleaseFloatArrayElements(env, yuv, p, JNI_ABORT);
    return n == 0 ? 0 : (float) (grad ? sum / n / 32.0 : sum / n);
}

JNIEXPORT jint JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_LMS_1Init(JNIEnv *env, jobject self, jstring path)
{
    has_face = 0;
    return 0;
}

JNIEXPORT jintArray JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_LMS_1GetFaceRect(JNIEnv *env, jobject self,
        jfloatArray yuv, jint height, jint width)
{
    return detect(env, yuv, height, width);
}

JNIEXPORT jintArray JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_LMS_1TrackFaceRect(JNIEnv *env, jobject self,
        jfloatArray yuv, jint height, jint width)
{
    return detect(env, yuv, height, width);
}

JNIEXPORT jintArray JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_Get_1Pose_1Detect(JNIEnv *env, jobject self,
        jfloatArray angles)
{
    jint v[4] = {-1, 0, 0, 0};
    if (has_face) {
        v[0] = 0;
        v[1] = (jint) lroundf(yaw_deg * 100.0f);
        v[2] = (jint) lroundf((pitch_deg + 8.0f) * 100.0f);
        v[3] = (jint) lroundf(roll_deg * 100.0f);
    }
    if (angles != NULL && (*env)->GetArrayLength(env, angles) >= 3) {
        jfloat a[3] = {yaw_deg, pitch_deg, roll_deg};
        (*env)->SetFloatArrayRegion(env, angles, 0, 3, a);
    }
    jintArray out = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, out, 0, 4, v);
    return out;
}

JNIEXPORT jfloat JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_Brightness(JNIEnv *env, jobject self,
        jfloatArray yuv, jint height, jint width, jint left, jint top, jint right, jint bottom)
{
    return region_measure(env, yuv, height, width, left, top, right, bottom, 0);
}

JNIEXPORT jfloat JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_getMotionBlurness(JNIEnv *env, jobject self,
        jfloatArray yuv, jint height, jint width, jint left, jint top, jint right, jint bottom)
{
    return region_measure(env, yuv, height, width, left, top, right, bottom, 1);
}

/* 1 once the lower face is darker than when the action started by more than the threshold */
JNIEXPORT jint JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_MouthActiveDetector(JNIEnv *env, jobject self,
        jfloat threshold, jfloatArray roll)
{
    if (roll != NULL && (*env)->GetArrayLength(env, roll) >= 1) {
        jfloat r = roll_deg;
        (*env)->SetFloatArrayRegion(env, roll, 0, 1, &r);
    }
    if (!has_face) return 0;
    if (!mouth_base_set) {
        mouth_base = mouth_dark;
        mouth_base_set = 1;
        return 0;
    }
    return mouth_dark - mouth_base > threshold ? 1 : 0;
}

/* 0 (done) once the yaw moved more than 20 degrees from where the action started */
JNIEXPORT jint JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_HeadActiveDetector(JNIEnv *env, jobject self,
        jfloat yaw, jfloat threshold, jfloat pitch)
{
    if (!yaw_base_set) {
        yaw_base = yaw;
        yaw_base_set = 1;
        return 1;
    }
    return fabsf(yaw - yaw_base) > 20.0f ? 0 : 1;
}

/* 1 once the face has been lost for 15 tracked frames in a row */
JNIEXPORT jint JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_NoncontinuityAttack(JNIEnv *env, jobject self,
        jint found)
{
    if (found == 1) {
        lost_frames = 0;
        return 0;
    }
    return ++lost_frames >= 15 ? 1 : 0;
}

/* 1 when the face box jumped further than the threshold (pixels) since the last tracked frame */
JNIEXPORT jint JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_VelocityEstimate(JNIEnv *env, jobject self,
        jint x, jint y, jint wh_sum, jint wh_diff, jfloat d1, jfloat d2, jfloat d3, jfloat d4,
        jint threshold, jfloat value)
{
    if (wh_sum == 0) return 0;
    int jumped = has_prev && (abs(x - prev_x) > threshold || abs(y - prev_y) > threshold);
    prev_x = x;
    prev_y = y;
    has_prev = 1;
    return jumped ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_initial_1Global(JNIEnv *env, jobject self)
{
    has_prev = 0;
    lost_frames = 0;
    mouth_base_set = 0;
    yaw_base_set = 0;
}

JNIEXPORT void JNICALL Java_com_pingan_paeauth_algorithm_CallFaceDetect_destroy(JNIEnv *env, jobject self)
{
    has_face = 0;
    has_prev = 0;
}
