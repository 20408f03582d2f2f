/*
 * Maps integer face-detection status codes to Chinese tip texts for display. The codes are grouped
 * by hundreds: 101–112 cover lighting, distance, clarity, several faces and head position in the
 * first pass, 201–202 cover the liveness actions, and 301–302 cover final success or failure.
 * Every constant is private, so callers pass the raw number to getTipByCode and get only the text
 * back.
 */
package com.garneren.lib.face.tips;

public class FaceTipMessages {
    //启动和结束状态
    private static final int FACE_INIT_START_CODE = 101;
    private static final String FACE_INIT_START_MSG = "当前环境较暗";
    private static final int FACE_INIT_END_CODE = 102;
    private static final String FACE_INIT_END_MSG = "当前环境太亮";
    private static final int FACE_NOT_YET_CODE = 103;
    private static final String FACE_NOT_YET_MSG = "距离太远,请稍微靠近";
    /**
     * 104 is declared with the 101–103 group but is matched last in the switch below; case order
     * has no effect because every case value is distinct.
     */
    private static final int FACE_NOT_CLEAR_CODE = 104;
    private static final String FACE_NOT_CLEAR_MSG = "当前环境较模糊";


    //多张脸
    private static final int FACE_MANY_CODE = 105;
    private static final String FACE_MANY_MSG = "存在多张人脸";

    //人脸第一遍检测和人脸角度调整
    private static final int FACE_DETECTING_CODE = 106;
    private static final String FACE_DETECTING_MSG = "检测中";

    private static final int FACE_DETECTING_FRONT_CODE = 107;
    private static final String FACE_DETECTING_FRONT_MSG = "请正脸面向手机";

    private static final int FACE_DETECTING_LEFT_CODE = 108;
    private static final String FACE_DETECTING_LEFT_MSG = "请向左一点";

    private static final int FACE_DETECTING_RIGHT_CODE = 109;
    private static final String FACE_DETECTING_RIGHT_MSG = "请向右一点";

    private static final int FACE_DETECTING_UP_CODE = 110;
    private static final String FACE_DETECTING_UP_MSG = "请向下一点";

    private static final int FACE_DETECTING_DOWN_CODE = 111;
    private static final String FACE_DETECTING_DOWN_MSG = "请向上一点";

    private static final int FACE_DETECTING_NEAR_CODE = 112;
    private static final String FACE_DETECTING_NEAR_MSG = "请稍微后退";

    //人脸第二遍检测和活体检测
    private static final int FACE_DETECTING_OPEN_MOUTH_CODE = 201;
    private static final String FACE_DETECTING_OPEN_MOUTH_MSG = "请缓慢张嘴";

    private static final int FACE_DETECTING_MOVE_CODE = 202;
    private static final String FACE_DETECTING_MOVE_MSG = "请缓慢摇头";

    //其他
    private static final int FACE_OTHER_SUCCESS_CODE = 301;
    private static final String FACE_OTHER_SUCCESS_MSG = "检测成功";

    private static final int FACE_OTHER_FAILED_CODE = 302;
    private static final String FACE_OTHER_FAILED_MSG = "没有连续检测到人脸";

    /**
     * Returned for any code not listed in the switch, so unknown codes all produce the same text
     * and cannot be told apart by it.
     */
    private static final String FACE_OTHER_NO_FACE_MSG = "";

    /**
     * Looks the code up in a switch over the constants above: for example 107 returns
     * FACE_DETECTING_FRONT_MSG, and 999 falls to the default. It never returns null. A new code
     * needs both a constant pair and a new case, or it silently gets the default text.
     */
    public static String getTipByCode(int code){
        switch (code){
            case FACE_INIT_START_CODE:
                return FACE_INIT_START_MSG;
            case FACE_INIT_END_CODE:
                return FACE_INIT_END_MSG;
            case FACE_NOT_YET_CODE:
                return FACE_NOT_YET_MSG;

            case FACE_MANY_CODE:
                return FACE_MANY_MSG;

            case FACE_DETECTING_CODE:
                return FACE_DETECTING_MSG;
            case FACE_DETECTING_NEAR_CODE:
                return FACE_DETECTING_NEAR_MSG;
            case FACE_DETECTING_FRONT_CODE:
                return FACE_DETECTING_FRONT_MSG;
            case FACE_DETECTING_LEFT_CODE:
                return FACE_DETECTING_LEFT_MSG;
            case FACE_DETECTING_RIGHT_CODE:
                return FACE_DETECTING_RIGHT_MSG;
            case FACE_DETECTING_UP_CODE:
                return FACE_DETECTING_UP_MSG;
            case FACE_DETECTING_DOWN_CODE:
                return FACE_DETECTING_DOWN_MSG;

            case FACE_DETECTING_MOVE_CODE:
                return FACE_DETECTING_MOVE_MSG;
            case FACE_DETECTING_OPEN_MOUTH_CODE:
                return FACE_DETECTING_OPEN_MOUTH_MSG;

            case FACE_OTHER_SUCCESS_CODE:
                return FACE_OTHER_SUCCESS_MSG;
            case FACE_OTHER_FAILED_CODE:
                return FACE_OTHER_FAILED_MSG;
            case FACE_NOT_CLEAR_CODE:
                return FACE_NOT_CLEAR_MSG;
            default:
                return FACE_OTHER_NO_FACE_MSG;

        }
    }
}
