/*
 * Base for the fragments: its views and @ViewInject fields come from xUtils view injection, it
 * opens SecurePreferences, and it offers helpers for the logged-in member, alert dialogs and
 * resource strings.
 */
package com.synedex.yhr.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.yhr.application.YHRApplication;
import com.synedex.yhr.tools.SecurePreferences;

import org.xutils.x;

public class BaseFragment extends Fragment {

    protected SecurePreferences sp;
    /**
     * Set once onCreateView has injected the view, so onViewCreated does not inject a second time.
     */
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        sp = new SecurePreferences(getActivity());
        // Inflates the layout named by the subclass's @ContentView and binds its @ViewInject
        // fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fallback injection, reached only when onCreateView was overridden without calling this
        // one.
        if (!injected) {
            x.view().inject(this, getView());
        }
    }

    protected GetLoginValidateResult getMember() {
        return YHRApplication.getInstance().getMember();
    }

    /**
     * Builds the dialog as a warning with the cancel button hidden, then switches it to the
     * requested type; the listener may be null.
     */
    protected void showInfoDialog(String title, String text, String btnText, int type, SweetAlertDialog.OnSweetClickListener clickListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(text)
                .setConfirmText(btnText)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(clickListener);
        dialog.changeAlertType(type);
        dialog.show();
    }

    protected String getResText(int resId) {
        return x.app().getText(resId).toString();
    }
}
