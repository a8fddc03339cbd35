/*
 * Inflates R.layout.dialog_area, fills its ListView from the R.array.areas string array using the
 * platform's one-line item layout, and listens to both the list and the cancel button. The array
 * is kept in a field so that a tapped position maps back to its name. Bottom placement and the
 * dialog field used for dismissing come from BottomDialogFragment.
 */
package com.lanvoro.androidaaa.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lanvoro.androidaaa.R;

/**
 * Full-width dialog at the bottom of the screen for picking an area from R.array.areas. A tap
 * hands the area's name to the listener; cancel sends nothing.
 */
public class AreaDialogFragment extends BottomDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Receives the picked area.
     */
    public interface AreaSelectListener {
        void onSelect(String area);
    }

    private String[] areas;
    private AreaSelectListener listener;

    public void setOnAreaSelectedListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the content is set, so the title is dropped
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_area, container);

        areas = getResources().getStringArray(R.array.areas);
        ListView areaList = (ListView) v.findViewById(R.id.lv_area);
        areaList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, areas));
        areaList.setOnItemClickListener(this);
        ((Button) v.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes straight into areas because the adapter was built on that same
            // array.
            listener.onSelect(areas[position]);
        }
        // Dismisses whether or not a listener is set, using the dialog that BottomDialogFragment
        // took in onStart.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Only the cancel button is registered for clicks, and it only dismisses, sending
            // nothing.
            dialog.dismiss();
        }
    }
}
