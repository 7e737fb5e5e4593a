/*
 * Builds a JSON array string that describes the accessibility services reported by the system
 * accessibility manager, using the application context from AppContextHolder. The service name and
 * the list-returning method are both resolved at run time, the method by reflection on the
 * manager's class. Each service adds one object with two keys: its event-type mask and its id.
 * "[]" is returned when the manager is null, the reflective call fails, or the list is empty.
 */
package device.probe;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccessibilityServicesProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        List accessibilityServiceInfos = null;
        Context context = AppContextHolder.getInstance().getContext();
        JSONArray jsonArray = new JSONArray();
        // getSystemService returns null for a service name it does not know, and the null check
        // below turns that into an empty array.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
        if (accessibilityManager != null) {
            try {
                // getDeclaredMethod searches only the manager's own runtime class. A missing
                // method lands in the empty catch and leaves the list null.
                Method declaredMethod = accessibilityManager.getClass().getDeclaredMethod((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), new Class[0]);
                if (declaredMethod != null) {
                    accessibilityServiceInfos = (List) declaredMethod.invoke(accessibilityManager, new Object[0]);
                }
            } catch (Throwable th) {
            }
            if (accessibilityServiceInfos == null || accessibilityServiceInfos.size() == 0) {
                return jsonArray.toString();
            }
            Iterator iterator = accessibilityServiceInfos.iterator();
            while (iterator.hasNext()) {
                AccessibilityServiceInfo service = (AccessibilityServiceInfo) iterator.next();
                JSONObject json = new JSONObject();
                // If one service fails here, only that entry is skipped, and entries already added
                // stay in the array.
                try {
                    json.put((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), service.eventTypes);
                    json.put((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}), service.getId());
                    jsonArray.put(json);
                } catch (Throwable th) {
                }
            }
        }
        return jsonArray.toString();
    }
}
