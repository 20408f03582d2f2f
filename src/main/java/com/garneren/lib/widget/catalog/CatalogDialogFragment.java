/*
 * Shows catalog items in a dialog that sits at the bottom of the screen with two vertical lists.
 * onCreateDialog builds a title-less, cancelable dialog and fills it through createContentView.
 * onStart then stretches the window to full width with wrap-content height. Both lists are fed the
 * same item list from one CatalogData instance.
 */
package com.garneren.lib.widget.catalog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.catalog.item.CatalogItem;
import com.garneren.lib.widget.dialog.BaseDialogFragment;

import java.util.List;

public class CatalogDialogFragment extends BaseDialogFragment {

  /**
   * Shared by both adapters; each is given the same list returned by getItems, so a change to that
   * list affects both.
   */
  final CatalogData catalogData = new CatalogData();

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onStart() {
    super.onStart();

    // Window sizing happens here rather than in onCreateDialog, because the dialog and its window
    // already exist once onStart runs.
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(layoutParams);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
    // FEATURE_NO_TITLE has to be requested before setContentView below, or the framework rejects
    // it.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    // Tapping outside the window or pressing back dismisses the dialog.
    dialog.setCanceledOnTouchOutside(true);
    View contentView = createContentView();
    dialog.setContentView(contentView);
    return dialog;
  }

  View createContentView() {
    // Inflated with no parent; dialog.setContentView attaches it afterwards.
    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.directory_dialog, null);


    RecyclerView recyclerView = inflate.findViewById(R.id.driectory_recyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    DirectoryAdapter directoryAdapter = new DirectoryAdapter(catalogData.getItems());
    // bindToRecyclerView sets this adapter on the RecyclerView, so no separate setAdapter call is
    // needed.
    directoryAdapter.bindToRecyclerView(recyclerView);

    RecyclerView subRecyclerView =
        inflate.findViewById(R.id.sub_driectory_recyclerView);
    LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
    layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
    subRecyclerView.setLayoutManager(layoutManager1);
    SubDirectoryAdapter subDirectoryAdapter = new SubDirectoryAdapter(catalogData.getItems());
    subDirectoryAdapter.bindToRecyclerView(subRecyclerView);

    return inflate;
  }

  /**
   * Binds each item of the main list to directory_item by writing its title into item_title.
   */
  class DirectoryAdapter extends BaseQuickAdapter<CatalogItem, BaseViewHolder> {
  
    public DirectoryAdapter(List<CatalogItem> data) {
      super(R.layout.directory_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CatalogItem item) {
      ((TextView) holder.getView(R.id.item_title)).setText(item.getTitle());
    }
  }

  /**
   * Binds the sub list the same way, using the same row layout and title binding as
   * DirectoryAdapter.
   */
  class SubDirectoryAdapter extends BaseQuickAdapter<CatalogItem, BaseViewHolder> {

    public SubDirectoryAdapter(List<CatalogItem> data) {
      super(R.layout.directory_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CatalogItem item) {
      ((TextView) holder.getView(R.id.item_title)).setText(item.getTitle());
    }
  }

}
