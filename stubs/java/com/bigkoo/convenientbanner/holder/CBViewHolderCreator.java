// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): makes the holder and names the
// layout of the banner's pages.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
