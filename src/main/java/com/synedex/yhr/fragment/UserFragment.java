/*
 * Member account menu with five rows: member info, edit profile, change login password, change
 * PIN, and log out. Each click builds one intent that is started from the application context.
 * Showing the fragment writes its title into MainActivity's shared title view.
 */
package com.synedex.yhr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synedex.yhr.ui.ChangeLoginPassActivity;
import com.synedex.yhr.ui.ChangeMemberInfoActivity;
import com.synedex.yhr.ui.ChangePinActivity;
import com.synedex.yhr.ui.LoginActivity;
import com.synedex.yhr.ui.MainActivity;
import com.synedex.yhr.ui.MemberInfoActivity;
import com.synedex.yhr.ui.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.fragment_user)
public class UserFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Event({R.id.ll_member_info, R.id.ll_update_member, R.id.ll_update_login_pass, R.id.ll_update_second_pass, R.id.ll_logout})
    private void onClick(View v) {

        Intent intent = new Intent();
        // The flag is needed because startActivity is called on the application context from
        // x.app(), which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each of the five ids bound in @Event has a case, so the intent always has a target class
        // before the start call.
        switch (v.getId()) {
            case R.id.ll_member_info:
                intent.setClass(x.app(), MemberInfoActivity.class);
                break;
            case R.id.ll_update_member:
                intent.setClass(x.app(), ChangeMemberInfoActivity.class);
                break;
            case R.id.ll_update_login_pass:
                intent.setClass(x.app(), ChangeLoginPassActivity.class);
                break;
            case R.id.ll_update_second_pass:
                intent.setClass(x.app(), ChangePinActivity.class);
                break;
            // Logout finishes the host activity before the login screen is started by the shared
            // call below; the other rows leave the host activity running underneath.
            case R.id.ll_logout:
                getActivity().finish();
                intent.setClass(x.app(), LoginActivity.class);
                break;
        }
        x.app().startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Only a show transition updates the title; hiding leaves it to the fragment that
            // becomes visible.
            MainActivity.titleTV.setText("我");
        }
        super.onHiddenChanged(hidden);
    }
}
