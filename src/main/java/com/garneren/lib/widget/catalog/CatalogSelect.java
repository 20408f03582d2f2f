/*
 * Wraps the directory_dialog layout in a LinearLayout and prepares its three lists: a single list,
 * a main list and a sub list, each with its own vertical layout manager. No adapters are attached
 * in this class. The two listener setters only store their listener, since the listener interfaces
 * declare no methods.
 */
package com.garneren.lib.widget.catalog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garneren.lib.widget.R;

public class CatalogSelect extends LinearLayout{

    private RecyclerView recyclerView;
    private RecyclerView subRecyclerView;
    private RecyclerView singleRecyclerView;
    /**
     * Each selection index starts at -1, below any valid list position.
     */
    private int selectedGroupIndex = -1;

    private int selectedSubGroupIndex = -1;

    private int mPosition = -1;

    private int selectedFirstItemIndex = -1;
    private int selectedSecondItemIndex = -1;
    private int selectedThirdItemIndex = -1;
    private int selectedFourthItemIndex = -1;
    private int selectedFifthItemIndex = -1;
    private Context mContext;
    private OnCatalogSingleChangedListener singleChangedListener;
    private OnCatalogMultiChangedListener multiChangedListener;

    /**
     * This constructor only calls super, so it does not inflate anything; mContext and the three
     * RecyclerView fields stay null when the view is built this way.
     */
    public CatalogSelect( Context context) {
        super(context);
    }

    public CatalogSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Optical-bounds mode lays out children by their visual edges rather than their clip
        // bounds.
        setLayoutMode(LinearLayout.LAYOUT_MODE_OPTICAL_BOUNDS);
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search this view's own children.
        View inflate = li.inflate(R.layout.directory_dialog, this, true);


        singleRecyclerView = inflate.findViewById(R.id.driectory_singrecy_clerView);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        singleRecyclerView.setLayoutManager(layoutManager2);


        recyclerView = inflate.findViewById(R.id.driectory_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        subRecyclerView = inflate.findViewById(R.id.sub_driectory_recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        subRecyclerView.setLayoutManager(layoutManager1);


    }
    
    /**
     * Each call replaces the stored listener; null is stored as given.
     */
    public void setOnCatalogMultiChangedListener(OnCatalogMultiChangedListener listener) {
        multiChangedListener = listener;
    }
    
    
    public void setOnCatalogSingleChangedListener(OnCatalogSingleChangedListener listener) {
        singleChangedListener = listener;
    }

    /**
     * Declares no methods, so a stored listener currently receives no callbacks.
     */
    public interface OnCatalogMultiChangedListener{
        
    }
    
    public interface OnCatalogSingleChangedListener{

    }
}
