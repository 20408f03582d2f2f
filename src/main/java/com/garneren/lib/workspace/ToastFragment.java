/*
 * Shows a message in a fragment's text view, whether the message arrives before or after the view
 * exists. setMessage stores the text and also pushes it to the view once onCreateView has found
 * it; onCreateView applies whatever text was stored earlier.
 */
package com.garneren.lib.workspace;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToastFragment extends Fragment {
    private CharSequence message = null;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_toast, container, false);
        messageView = view.findViewById(R.id.show_messsage_tv);
        // findViewById returns null when the layout lacks that id, so the text is applied only
        // when the view was found.
        if (messageView != null) {
            messageView.setText(message);
        }
        return view;
    }


    public void setMessage(CharSequence mMesssage) {
        message = mMesssage;
        if (messageView != null) {
            messageView.setText(message);
        }
    }


}
