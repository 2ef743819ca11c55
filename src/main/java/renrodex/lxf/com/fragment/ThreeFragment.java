/*
 * Shows a layout in which a ViewAllShowLinearLayout, given btn_2 and the scroll view, reports when
 * it switches between shown and hidden. The fragment mirrors that by showing btn_1 on show and
 * setting it to GONE on hide.
 */
package renrodex.lxf.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.ViewAllShowLinearLayout;

public class ThreeFragment extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.btn_1)
    Button btn_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.textframent, container, false);
        unbinder = ButterKnife.bind(this, view);

        ViewAllShowLinearLayout viewAllShowLinearLayout = (ViewAllShowLinearLayout) view.findViewById(R.id.view_all_show);
        // Looked up again by id, so btn is the same view as the bound btn_1; it is final so the
        // listener can use it.
        final Button btn = (Button) view.findViewById(R.id.btn_1);
        viewAllShowLinearLayout.initData(view.findViewById(R.id.btn_2), (ScrollView) view.findViewById(R.id.scrollview), new ViewAllShowLinearLayout.ViewSwitchListener() {
            @Override
            public void onViewShow() {
                btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onViewGone() {
                // GONE also frees the button's space in the layout, unlike INVISIBLE.
                btn.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
