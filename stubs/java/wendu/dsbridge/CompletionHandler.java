// Stand-in for DSBridge (wendu.dsbridge, not served): how a Java method a page calls asynchronously answers it.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Hands the value to the page's callback. */
    void complete(T retValue);
}
