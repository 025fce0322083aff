/*
 * Runs the client tasks the way the screens do against the local SOAP server and checks the
 * messages they post back. Each test restarts the server with its seed data through
 * Host.server(true). A task is executed with the handler as its first argument. await() then waits
 * through Host.settle() until all background work is quiet and expects exactly one reply, so
 * replies is cleared before every further call.
 */
package com.synedex.webservice.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.synedex.webservice.entity.GetAppVersionResult;
import com.synedex.webservice.entity.GetEwalletWithdrawalListResult;
import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.webservice.entity.GetPlacementTreeInfo;
import com.synedex.webservice.entity.GetPlacementTreeResult;
import com.synedex.webservice.entity.GetSponsorTreeInfo;
import com.synedex.webservice.entity.GetSponsorTreeResult;
import com.synedex.webservice.entity.SaveMemberRegistrationResult;
import com.synedex.webservice.entity.WithdrawalInfo;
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
    /**
     * Replies in the order the handler received them.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply is copied because the looper recycles the delivered Message after
            // handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };

    /**
     * settle() waits for every task and posted reply; the size check fails if a call posted
     * nothing or more than one reply.
     */
    private Message await() throws Exception {
        new Host().settle();
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void loginGivesTheMemberOrTheServersMessage() throws Exception {
        // A fresh server, so the member data the assertions expect is the seed data.
        Host.server(true);
        WebServiceAsyncTask tasks = new WebServiceAsyncTask(RuntimeEnvironment.getApplication());
        tasks.new Login().execute(handler, "CN100001", "zw2025");
        Message ok = await();
        assertEquals(WebServiceAsyncTask.LOGIN_COMPLETED, ok.what);
        GetLoginValidateResult member = (GetLoginValidateResult) ok.obj;
        assertEquals("CN100001", member.MemberId);
        assertEquals("张伟", member.Name);

        replies.clear();
        // The same member with another password must post ERROR, and its text must contain the
        // server's message about the password.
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
        Host.server(true);
        // The low-level call with a hash the server refuses returns null and reports through the
        // handler instead of throwing.
        assertNull(ClientWebService.Login("test", "0123456789abcdef0123456789abcdef", "20260101000000", "CN100001", "zw2025", handler));
        Message refused = await();
        assertEquals(WebServiceAsyncTask.ERROR, refused.what);
    }

    /** The calls no screen uses (GetSponsorTree, GetPlacementTree, GetEwalletWithdrawalList) show a member registered and a withdrawal made as the screens send them. */
    @Test
    public void theTreesAndTheWithdrawalListShowWhatTheAppDid() throws Exception {
        Host.server(true);
        WebServiceAsyncTask tasks = new WebServiceAsyncTask(RuntimeEnvironment.getApplication());
        // The registration task reads its parameters by position; every slot not set below is an
        // empty string rather than null, and slot 0 is the handler.
        Object[] reg = new Object[50];
        java.util.Arrays.fill(reg, "");
        reg[0] = handler;
        reg[1] = "赵新";
        reg[4] = "440101199001011234";
        reg[6] = "广州市天河路1号";
        reg[10] = "13800000000";
        reg[13] = "CN100003";
        reg[20] = "1";
        reg[23] = "CN100001";
        reg[24] = "[{\"ItemId\":\"101\",\"Quantity\":1}]";
        reg[25] = "CN";
        reg[39] = "GZ01";
        reg[45] = "2025-12-31";
        reg[48] = "111111";
        reg[49] = "N";
        tasks.new SaveMemberRegistration().execute(reg);
        // The new member id returned here appears in both tree strings below.
        assertEquals("CN100005", ((SaveMemberRegistrationResult) await().obj).newMemberId);
        replies.clear();
        // A withdrawal made before the lists are read, so the list query below includes it.
        tasks.new EwalletWithdrawal().execute(handler, "CN100001", "2", "111111");
        assertEquals(WebServiceAsyncTask.EWALLET_WITHDRAWAL, await().what);

        replies.clear();
        tasks.new GetSponsorTree().execute(handler, "CN100001");
        StringBuilder sponsor = new StringBuilder();
        for (GetSponsorTreeInfo i : ((GetSponsorTreeResult) await().obj).treeInfos)
            sponsor.append(i.MemberId).append(':').append(i.Level).append(':').append(i.DownlineCount).append(' ');
        // Each entry is MemberId:Level:DownlineCount followed by a space, in the order the result
        // lists them; the root is level 0 with four downlines.
        assertEquals("CN100001:0:4 CN100002:1:1 CN100003:1:1 CN100004:2:0 CN100005:2:0 ", sponsor.toString());

        replies.clear();
        tasks.new GetPlacementTree().execute(handler, "CN100001", 1);
        StringBuilder placement = new StringBuilder();
        for (GetPlacementTreeInfo i : ((GetPlacementTreeResult) await().obj).treeInfos)
            placement.append(i.MemberId).append('<').append(i.PlacementId).append(i.PlacementPosition).append(' ')
                    .append(i.LeftBv).append('/').append(i.RightBv).append(' ');
        // Each entry is MemberId, '<', PlacementId and PlacementPosition run together, then
        // LeftBv/RightBv. The root's placement fields are expected to be empty, which gives
        // "CN100001< ".
        assertEquals("CN100001< 1700.0/500.0 CN100002<CN100001L 200.0/0.0 CN100003<CN100001R 100.0/0.0 "
                + "CN100004<CN100002L 0.0/0.0 CN100005<CN100003L 0.0/0.0 ", placement.toString());

        replies.clear();
        // Today is used as the end of the range so that the withdrawal made above falls inside it;
        // 0 and 10 are passed as the last two arguments.
        tasks.new GetEwalletWithdrawalList().execute(handler, "CN100001", "2025-10-01", java.time.LocalDate.now().toString(), 0, 10);
        WithdrawalInfo[] all = ((GetEwalletWithdrawalListResult) await().obj).withdrawalInfos;
        assertEquals(2, all.length);
        // The first entry is expected to be 200.0 with the pending status, and the second 1000.0.
        assertEquals(200.0, all[0].Amount, 0.001);
        assertEquals("待处理", all[0].Status);
        assertEquals(1000.0, all[1].Amount, 0.001);
        replies.clear();
        // With a range that ends earlier, no withdrawal is expected.
        tasks.new GetEwalletWithdrawalList().execute(handler, "CN100001", "2025-10-01", "2025-11-30", 0, 10);
        assertEquals(0, ((GetEwalletWithdrawalListResult) await().obj).withdrawalInfos.length);
    }
}
