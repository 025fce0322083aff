package com.synedex.yhr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.synedex.standin.SoapServer;
import com.synedex.webservice.client.WebServiceAsyncTask;
import com.synedex.yhr.tools.Code;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Plays Android's part under Robolectric: starts the SOAP server stand-in on loopback (the app's hosts reach it
 * through the JVM's proxy settings, HTTPS through its CONNECT port), launches the activities the app starts, delivers replies, and acts as the user.
 */
public class Host {
    private static SoapServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Dialog shownDialog;

    /** The stand-in, keyed with the app's own hash key; fresh restarts it with the seed data. */
    public static SoapServer server(boolean fresh) throws Exception {
        if (fresh && server != null) {
            server.stop();
            server = null;
        }
        if (server == null) {
            Field keys = WebServiceAsyncTask.class.getDeclaredField("KEYS");
            keys.setAccessible(true);
            server = SoapServer.start(0, (String) keys.get(null));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
            // the device would trust the server's certificate through its CA; here it is the stand-in's own
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(SoapServer.KEYSTORE)) {
                ks.load(in, "standin".toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        return server;
    }

    /** Starts a screen as a launcher would; the first one of a run starts the stand-in afresh. */
    public Host launch(Class<? extends Activity> cls) throws Exception {
        server(stack.isEmpty());
        // each test is a new process, but xUtils keeps the first Application it was given: hand it this one
        Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, application());
        application().startActivity(new Intent(application(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return settle();
    }

    public Activity activity() {
        return stack.peek().get();
    }

    /** Lets background calls finish and their replies arrive, then starts and closes screens as the app asked. */
    public Host settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        watchXTasks();
        long quietSince = System.nanoTime(), end = quietSince + 30_000_000_000L;
        while (System.nanoTime() < end) {
            xTasks.removeIf(org.xutils.common.task.AbsTask::isFinished);
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !xTasks.isEmpty()
                    || !Shadows.shadowOf(Looper.getMainLooper()).isIdle() || navigate();
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (busy) quietSince = System.nanoTime();
            else if (System.nanoTime() - quietSince > 200_000_000L) break;
            Thread.sleep(10);
        }
        return this;
    }

    /** Tasks started through xUtils (x.http() downloads run on their own executors) until they finish. */
    private static final java.util.List<org.xutils.common.task.AbsTask<?>> xTasks = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Puts a watcher in front of xUtils' task controller, which keeps each task it starts in xTasks. */
    private static void watchXTasks() {
        try {
            Field f = org.xutils.x.Ext.class.getDeclaredField("taskController");
            f.setAccessible(true);
            Object c = f.get(null);
            if (c == null || java.lang.reflect.Proxy.isProxyClass(c.getClass())) return;
            f.set(null, java.lang.reflect.Proxy.newProxyInstance(Host.class.getClassLoader(),
                    new Class<?>[] {org.xutils.common.TaskController.class}, (proxy, m, args) -> {
                        Object r;
                        try {
                            r = m.invoke(c, args);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (m.getName().equals("start")) xTasks.add((org.xutils.common.task.AbsTask<?>) r);
                        return r;
                    }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean navigate() {
        boolean changed = false;
        Intent next;
        while ((next = Shadows.shadowOf(application()).getNextStartedActivity()) != null) {
            try {
                if (next.getComponent() == null) continue; // a system screen (e.g. the permission request)
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if (!stack.isEmpty() && !activity().isFinishing()) stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        if (!stack.isEmpty()) changed |= loadPages(activity().getWindow().getDecorView());
        for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
            if (c.get().isFinishing()) {
                boolean top = c == stack.peek();
                stack.remove(c);
                c.pause().stop().destroy();
                if (top && !stack.isEmpty()) stack.peek().restart().resume();
                changed = true;
            }
        }
        return changed;
    }

    /** The browser's part: fetches a page (or an app asset) a WebView was pointed at, then tells its client it started and finished. */
    private boolean loadPages(View v) {
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView w = (android.webkit.WebView) v;
            String url = Shadows.shadowOf(w).getLastLoadedUrl();
            String asset = "file:///android_asset/";
            if (url == null || !url.startsWith("http") && !url.startsWith(asset) || url.equals(pages.get(w))) return false;
            pages.put(w, url);
            try (InputStream in = url.startsWith(asset) ? w.getContext().getAssets().open(url.substring(asset.length()))
                    : new java.net.URL(url).openStream()) {
                page = new String(in.readAllBytes(), "UTF-8");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            Shadows.shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
            Shadows.shadowOf(w).getWebViewClient().onPageFinished(w, url);
            return true;
        }
        boolean loaded = false;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) loaded |= loadPages(((ViewGroup) v).getChildAt(i));
        return loaded;
    }

    private final java.util.Map<android.webkit.WebView, String> pages = new java.util.WeakHashMap<>();
    public String page;

    /** Taps the page element with this id: runs the bridge method that the injected script bound to it. */
    public Host tapPage(String elementId) throws Exception {
        android.webkit.WebView w = findWebView(activity().getWindow().getDecorView());
        String script = Shadows.shadowOf(w).getLastLoadedUrl();
        if (!page.contains("id=\"" + elementId + "\"") || !script.contains("getElementById('" + elementId + "')"))
            throw new IllegalStateException("nothing bound to " + elementId);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(\\)").matcher(script);
        if (!m.find()) throw new IllegalStateException("no bridge call");
        Object bridge = Shadows.shadowOf(w).getJavascriptInterface(m.group(1));
        bridge.getClass().getMethod(m.group(2)).invoke(bridge);
        return settle();
    }

    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The window the user acts on: a showing dialog over the activity, else the activity. */
    public View window() {
        Dialog d = ShadowDialog.getLatestDialog();
        shownDialog = d != null && d.isShowing() ? d : null;
        return shownDialog != null ? shownDialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    public <T extends View> T view(String idName) {
        View root = window();
        int id = root.getResources().getIdentifier(idName, "id", activity().getPackageName());
        T v = root.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + activity().getClass().getSimpleName());
        return v;
    }

    /** Fails unless the screen shows this text. */
    public void assertShown(String part) {
        org.junit.Assert.assertTrue(part + " not in\n" + screen(), screen().contains(part));
    }

    /** The text a TextView shows. */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    public Host type(String idName, String text) throws InterruptedException {
        EditText e = view(idName);
        e.setText(text);
        return settle();
    }

    /** Logs in on the login screen with the captcha's code as shown. */
    public Host login(String user, String password) throws InterruptedException {
        return type("et_user", user).type("et_pass", password).type("et_security", Code.getInstance().getCode()).tap("btn_login");
    }

    public Host tap(String idName) throws InterruptedException {
        return press(idName).settle();
    }

    /** Taps without waiting for what the tap starts; settle() lets it finish. */
    public Host press(String idName) {
        View v = view(idName);
        pace();
        if (!v.performClick()) throw new IllegalStateException(idName + " is not clickable");
        return this;
    }

    /** Flings a list to its end, as its scroll listener hears it, without waiting for what that starts; settle() lets it finish. */
    public Host fling(String listIdName) throws ReflectiveOperationException {
        AbsListView list = view(listIdName);
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        int total = list.getCount(), visible = Math.min(total, 8);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        l.onScroll(list, total - visible, visible, total);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return this;
    }

    /** The system recreates the top screen from its saved state, as after a rotation. */
    public Host recreate() throws InterruptedException {
        stack.peek().recreate();
        return settle();
    }

    /** A user pauses between taps: xUtils drops a click that comes within 300 ms of the last one, so that time is reset. */
    private static void pace() {
        try {
            Field f = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the first shown view with this text (or the first clickable one holding it). */
    public Host tapText(String text) throws InterruptedException {
        View v = find(window(), text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) throw new IllegalArgumentException("no \"" + text + "\" shown");
        pace();
        v.performClick();
        return settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    public Host item(String listIdName, int position) throws InterruptedException {
        AdapterView<?> list = view(listIdName);
        View row = list.getAdapter().getView(position, null, list);
        pace();
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return settle();
    }

    /** Taps the view with this id inside the shown row at position of a list. */
    public Host tapIn(String listIdName, int position, String idName) throws InterruptedException {
        AdapterView<?> list = view(listIdName);
        View v = list.getChildAt(position - list.getFirstVisiblePosition())
                .findViewById(list.getResources().getIdentifier(idName, "id", activity().getPackageName()));
        if (!v.performClick()) throw new IllegalStateException(idName + " is not clickable");
        return settle();
    }

    /** Moves the focus to this view, as touching a field does; the field that had it loses it. */
    public Host focus(String idName) throws InterruptedException {
        View v = view(idName);
        if (!v.requestFocus()) throw new IllegalStateException(idName + " takes no focus");
        return settle();
    }

    /** Types into the first field of the shown window, one without an id as in a dialog built in code. */
    public Host enter(String text) throws InterruptedException {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(window()));
        while (!(todo.peek() instanceof EditText)) {
            View v = todo.poll();
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        ((EditText) todo.peek()).setText(text);
        return settle();
    }

    /** Sets the wheels of the shown picker and confirms. */
    public Host pick(int... values) throws InterruptedException {
        View root = window();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        collect(root, wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            w.setValue(values[i]);
            for (NumberPicker.OnValueChangeListener l : listeners(w)) l.onValueChange(w, 0, values[i]);
        }
        return tapText("确定");
    }

    private static java.util.List<NumberPicker.OnValueChangeListener> listeners(NumberPicker w) {
        java.util.List<NumberPicker.OnValueChangeListener> out = new java.util.ArrayList<>();
        try {
            Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            f.setAccessible(true);
            if (f.get(w) != null) out.add((NumberPicker.OnValueChangeListener) f.get(w));
        } catch (ReflectiveOperationException ignored) {
        }
        return out;
    }

    private static void collect(View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Chooses an item of the popup menu that is shown. */
    public Host menu(String title) throws InterruptedException {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null) return supportMenu(title);
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle()))
                Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        popup.dismiss();
        return settle();
    }

    /** A support-library popup menu: its list sits in the newest window the activity's window manager holds. */
    private Host supportMenu(String title) throws InterruptedException {
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(activity().getWindowManager())).getViews();
        java.util.List<View> found = new java.util.ArrayList<>();
        collectLists(windows.get(windows.size() - 1), found);
        AdapterView<?> list = (AdapterView<?>) found.get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.contentEquals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                pace();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return settle();
            }
        throw new IllegalArgumentException("no menu item " + title);
    }

    private static void collectLists(View v, java.util.List<View> out) {
        if (v instanceof AdapterView) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
    }

    /** The system's permission dialog: grants or refuses what the app asked for last and tells the asking screen. */
    public Host permissions(boolean allow) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = Shadows.shadowOf(activity()).getLastRequestedPermission();
        if (r == null || r == answered) throw new IllegalStateException("no permission asked for");
        answered = r;
        if (allow) Shadows.shadowOf(application()).grantPermissions(r.requestedPermissions);
        else Shadows.shadowOf(application()).denyPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        activity().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        return settle();
    }

    private org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;

    /** True once the app has closed all its screens. */
    public boolean closed() {
        return stack.isEmpty();
    }

    public Host back() throws InterruptedException {
        if (window() != null && shownDialog != null) shownDialog.onBackPressed();
        else {
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** The toolbar's back arrow. */
    public Host up() throws InterruptedException {
        activity().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        return settle();
    }

    /** Pulls a PullRefreshLayout down by as far as a finger would. */
    public Host pull(String idName) throws InterruptedException {
        View v = view(idName);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 20; y <= 600; y += 20)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
        return settle();
    }

    /** What the screen shows: each shown text, field and image, by id, then the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + activity().getClass().getSimpleName()
                + (dialogShown() ? " + dialog" : "") + "\n");
        print(window(), sb, "");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private boolean dialogShown() {
        window();
        return shownDialog != null;
    }

    private void print(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? name(v) : "";
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append(indent).append('[').append(id).append("] ").append(e.getText())
                    .append(e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "")
                    .append(e.getError() != null ? "  ! " + e.getError() : "").append(e.isEnabled() ? "" : " (off)").append('\n');
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0 || !id.isEmpty())
                sb.append(indent).append(v instanceof Button ? "<" : "").append(id.isEmpty() ? "" : "[" + id + "] ")
                        .append(t).append(v instanceof Button ? ">" : "").append(v.isSelected() ? " *" : "")
                        .append(v instanceof Button && !v.isEnabled() ? " (off)" : "").append('\n');
        } else if (v instanceof ImageView && !id.isEmpty()) {
            sb.append(indent).append('[').append(id).append("] image")
                    .append("iv_code".equals(id) ? " " + Code.getInstance().getCode() : "").append('\n');
        } else if (v instanceof android.webkit.WebView) {
            sb.append(indent).append("web page ").append(pages.get(v)).append('\n');
        } else if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            sb.append(indent).append("wheel ").append(p.getDisplayedValues() != null && p.getValue() - p.getMinValue() < p.getDisplayedValues().length
                    ? p.getDisplayedValues()[p.getValue() - p.getMinValue()] : String.valueOf(p.getValue())).append('\n');
            return;
        }
        if (v instanceof ViewGroup) {
            if (v instanceof AbsListView && !id.isEmpty()) sb.append(indent).append('[').append(id).append("] list of ")
                    .append(((AbsListView) v).getCount()).append('\n');
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), sb, indent + " ");
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
