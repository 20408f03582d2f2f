/*
 * Inflates a fixed layout into a BetterViewAnimator and keeps references to its state panels
 * (empty, error, loading, blank, network error and add) and to their images, messages and buttons,
 * so callers can restyle each panel through setters. Clicks on the error panel or its reload
 * button call the reload listener, and the add button calls the add listener; both start as shared
 * no-op instances so the click handlers need no null checks. Which panel shows is left to the
 * inherited setDisplayedChildId, made final here.
 */
package com.garneren.lib.widget.viewcontainer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.R;

public class ViewContainer extends BetterViewAnimator {
    /**
     * Looked up once by id in initView; the setters use them without null checks, so the inflated
     * layout has to contain each id.
     */
    TextView emptyMessage;
    ImageView emptyImage;
    ImageView errorImage;
    TextView errorMessage;
    ImageView loadingImage;
    TextView loadingMessage;
    ImageView networkErrorImage;
    TextView networkErrorMessage;
    Button errorButton;
    TextView addMessage;
    ImageView addImage;
    Button addButton;

    /**
     * Root views of the state panels; errorView also serves as a reload click target.
     */
    View emptyView;
    View errorView;
    View loadingView;
    View blankView;
    View networkErrorView;
    View addView;
    /**
     * Defaults to no-op listeners, so a click before any setter is harmless.
     */
    private OnReloadListener reloadCallback = OnReloadListener.EMPTY_RELOAD_LISTENER;
    private OnAddListener addCallback = OnAddListener.EMPTY_ADD_LISTENER;

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the layout's children to this view and must come before initView,
        // whose findViewById calls search those children.
        inflate(context, R.layout.widget_view_container, this);
        initView();
    }

    private void initView() {
        emptyMessage = findViewById(R.id.temp_empty_message);
        emptyImage = findViewById(R.id.temp_empty_image);
        errorImage = findViewById(R.id.temp_error_image);
        errorMessage = findViewById(R.id.temp_error_message);
        loadingImage = findViewById(R.id.temp_loading_image);
        loadingMessage = findViewById(R.id.temp_loading_message);
        networkErrorImage = findViewById(R.id.temp_network_error_image);
        networkErrorMessage = findViewById(R.id.temp_network_error_message);
        errorButton = findViewById(R.id.temp_btn_error_reload);
        emptyView = findViewById(R.id.temp_empty);
        errorView = findViewById(R.id.temp_error);
        loadingView = findViewById(R.id.temp_loading);
        blankView = findViewById(R.id.temp_blank);
        networkErrorView = findViewById(R.id.temp_network_error);

        addView = findViewById(R.id.temp_add);
        addImage = findViewById(R.id.temp_add_image);
        addMessage = findViewById(R.id.temp_add_message);
        addButton = findViewById(R.id.temp_add_button);

        // Tapping anywhere on the error panel reloads just like its button, both calling the
        // listener current at click time rather than the one set at construction.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadCallback.reload();
            }
        });
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadCallback.reload();
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addCallback.onAddClick();
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @NonNull
    public OnReloadListener getOnReloadCallback() {
        return reloadCallback;
    }

    /**
     * Must not be null: the click handlers call the listener without checking.
     */
    public void setOnReloadCallback(@NonNull OnReloadListener reloadCallback) {
        this.reloadCallback = reloadCallback;
    }

    /**
     * Must not be null: the add button calls it without checking.
     */
    public void setOnAddCallback(@NonNull OnAddListener addCallback) {
        this.addCallback = addCallback;
    }

    public OnAddListener getOnAddCallback() {
        return addCallback;
    }

    /**
     * Setters only change content or style of a panel's child; they do not change which panel is
     * displayed.
     */
    public void setEmptyMessage(CharSequence text) {
        emptyMessage.setText(text);
    }

    public void setEmptyMessage(@StringRes int id) {
        emptyMessage.setText(id);
    }

    public void setEmptyImage(Drawable drawable) {
        emptyImage.setImageDrawable(drawable);
    }

    public void setEmptyImage(@DrawableRes int id) {
        emptyImage.setImageResource(id);
    }

    public void setErrorMessage(CharSequence text) {
        errorMessage.setText(text);
    }

    public void setErrorMessage(@StringRes int id) {
        errorMessage.setText(id);
    }

    public void setErrorBtnMessage(CharSequence text) {
        errorButton.setText(text);
    }

    public void setErrorBtnMessage(@StringRes int id) {
        errorButton.setText(id);
    }
    public void setErrorBtnBg(@DrawableRes int id) {
        errorButton.setBackgroundResource(id);
    }

    /**
     * View.setBackground exists only from API 16, unlike the resource-id overload above.
     */
    public void setErrorBtnBg(Drawable bg) {
        errorButton.setBackground(bg);
    }

    public void setErrorBtnColor(@ColorInt int color){
        errorButton.setTextColor(color);
    }



    public void setLoadingImage(@DrawableRes int id) {
        loadingImage.setImageResource(id);
    }

    public void setLoadingMessage(CharSequence text) {
        loadingMessage.setText(text);
    }

    public void setLoadingMessage(@StringRes int id) {
        loadingMessage.setText(id);
    }

    public void setNetworkErrorMessage(CharSequence text) {
        networkErrorMessage.setText(text);
    }

    public void setNetworkErrorMessage(@StringRes int id) {
        networkErrorMessage.setText(id);
    }
    public void setNetworkErrorImage(Drawable drawable) {
        networkErrorImage.setImageDrawable(drawable);
    }
    public void setAddImage(@DrawableRes int id){
        addImage.setImageResource(id);
    }
    public void setAddImage(Drawable bitmap){
        addImage.setImageDrawable(bitmap);
    }
    public void setAddMessage(CharSequence text){
        addMessage.setText(text);
    }
    public void setAddMessage(@StringRes int id){
        addMessage.setText(id);
    }
    public void setAddBtnMessage(CharSequence text){
        addButton.setText(text);
    }
    public void setAddBtnMessage(@StringRes int id){
        addButton.setText(id);
    }
    public void setAddBtnBg(@DrawableRes int id){
        addButton.setBackgroundResource(id);
    }
    public void setAddBtnBg(Drawable drawable){
        addButton.setBackground(drawable);
    }
    public void setAddBtnTxtColor(@ColorInt int color){
        addButton.setTextColor(color);
    }



    public void setNetworkErrorImage(int resId){
        networkErrorImage.setImageResource(resId);
    }

    /**
     * Final so subclasses cannot change how a panel is chosen; it only delegates to the parent.
     */
    @Override
    protected final void setDisplayedChildId(int newId) {
        super.setDisplayedChildId(newId);
    }

    /**
     * 重新加载的回调
     */
    public interface OnReloadListener {
        /**
         * Called on the main thread from a click on the error panel or its reload button.
         */
        void reload();

        /**
         * This listener prevents the need for many null checks. It's also easier to understand
         * the code as it avoids any "what if null" questions.
         */
        OnReloadListener EMPTY_RELOAD_LISTENER = new OnReloadListener() {
            @Override
            public void reload() {

            }
        };
    }

    /**
     * Callback for the add button, with a shared no-op default in the same way as
     * OnReloadListener.
     */
    public interface OnAddListener {
        void onAddClick();

        OnAddListener EMPTY_ADD_LISTENER = new OnAddListener() {
            @Override
            public void onAddClick() {

            }
        };
    }

}
