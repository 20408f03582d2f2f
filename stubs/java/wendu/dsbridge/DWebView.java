// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served), written from its callers: a platform WebView
// whose page calls the Java objects added with addJavascriptObject through window._dsbridge.call(name, argsJson).
// name is "method" (object added without a namespace) or "namespace.method"; argsJson is
// {"data": argument, "callback": "name of a page function"}. A method (Object) answers at once with the JSON
// of its result; a method (Object, CompletionHandler) answers later by calling the page's callback with the
// JSON of what it completes with. A page's window.close goes to the close listener; when it agrees (or there
// is none) the screen holding the view closes.
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    public interface JavascriptCloseWindowListener {
        /** Called on the page's window.close; true lets it close the screen. */
        boolean onClose();
    }

    private static final String TAG = "DWebView";
    private final Map<String, Object> objects = new HashMap<>();
    private JavascriptCloseWindowListener closeListener;

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new PageEntry(), "_dsbridge");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (closeListener == null || closeListener.onClose()) {
                    Context c = getContext();
                    while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                        c = ((ContextWrapper) c).getBaseContext();
                    }
                    if (c instanceof Activity) {
                        ((Activity) c).finish();
                    }
                }
            }
        });
    }

    /** Lets the page call the object's @JavascriptInterface methods, under namespace (null: none). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        closeListener = listener;
    }

    /** JSON text of one value (a string, number, boolean, JSON object or array, or null). */
    private static String json(Object value) {
        String array = new JSONArray().put(JSONObject.wrap(value)).toString();
        return array.substring(1, array.length() - 1);
    }

    /** window._dsbridge, the page's way in. */
    class PageEntry {
        @JavascriptInterface
        public String call(String name, String argsJson) {
            try {
                JSONObject args = new JSONObject(argsJson == null ? "{}" : argsJson);
                Object data = args.isNull("data") ? null : args.get("data");
                final String callback = args.optString("callback", null);
                int dot = name.lastIndexOf('.');
                Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
                String method = name.substring(dot + 1);
                for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
                    if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] params = m.getParameterTypes();
                    if (params.length == 2 && params[1] == CompletionHandler.class) {
                        m.invoke(target, data, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object retValue) {
                                if (callback == null) {
                                    return;
                                }
                                final String script = callback + "(" + json(retValue) + ")";
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        evaluateJavascript(script, null);
                                    }
                                });
                            }
                        });
                        return null;
                    } else if (params.length == 1) {
                        return json(m.invoke(target, data));
                    }
                }
                Log.w(TAG, "no Java method for the page's call " + name);
            } catch (Exception e) {
                Log.w(TAG, "the page's call " + name + " failed", e);
            }
            return null;
        }
    }
}
