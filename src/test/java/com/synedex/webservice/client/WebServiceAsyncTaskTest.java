package com.synedex.webservice.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.synedex.webservice.entity.GetAppVersionResult;
import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.yhr.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The client layer as the screens run it: WebServiceAsyncTask → ClientWebService → the stand-in over loopback. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceAsyncTaskTest {
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    };

    private Message await() throws Exception {
        new Host().settle();
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void loginGivesTheMemberOrTheServersMessage() throws Exception {
        Host.server();
        WebServiceAsyncTask tasks = new WebServiceAsyncTask(RuntimeEnvironment.getApplication());
        tasks.new Login().execute(handler, "CN100001", "zw2025");
        Message ok = await();
        assertEquals(WebServiceAsyncTask.LOGIN_COMPLETED, ok.what);
        GetLoginValidateResult member = (GetLoginValidateResult) ok.obj;
        assertEquals("CN100001", member.MemberId);
        assertEquals("张伟", member.Name);

        replies.clear();
        tasks.new Login().execute(handler, "CN100001", "wrong");
        Message refused = await();
        assertEquals(WebServiceAsyncTask.ERROR, refused.what);
        assertTrue(refused.obj.toString(), refused.obj.toString().contains("密码"));

        replies.clear();
        tasks.new GetAppVersion().execute(handler);
        Message version = await();
        assertEquals(WebServiceAsyncTask.GET_APP_VERSION, version.what);
        assertEquals(1, ((GetAppVersionResult) version.obj).version);
    }

    @Test
    public void aRequestWithAWrongHashIsRefused() throws Exception {
        Host.server();
        assertNull(ClientWebService.Login("test", "0123456789abcdef0123456789abcdef", "20260101000000", "CN100001", "zw2025", handler));
        Message refused = await();
        assertEquals(WebServiceAsyncTask.ERROR, refused.what);
    }
}
