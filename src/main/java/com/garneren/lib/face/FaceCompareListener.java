/*
 * Interface that receives comparison outcomes; success carries the matched-face and total-face
 * strings.
 */
package com.garneren.lib.face;

public interface FaceCompareListener {
    void onCompareSuccess(String matchFace, String totalFace);

    void onCompareFailed();
}
