/*
 * Requests a set of permissions and reports each one's grant state as a map. createIntent packs
 * the names into a request Intent, getSynchronousResult returns a ready result when the array is
 * empty or every permission already checks as 0 and null otherwise, and parseResult pairs the
 * returned names with their grant codes.
 */
package contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ob.k_2;

import xb.i_2;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override // contract.ActivityResultContract
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        String[] permissions = (String[]) input;
        i_2.e(componentActivity, "context");
        i_2.e(permissions, "input");
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        i_2.d(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
        return putExtra;
    }

    @Override // contract.ActivityResultContract
    public final ActivityResultContract.SynchronousResult getSynchronousResult(ComponentActivity componentActivity, Object input) {
        String[] permissions = (String[]) input;
        i_2.e(componentActivity, "context");
        i_2.e(permissions, "input");
        // An empty request returns the same k_2.c map that parseResult returns on failure.
        if (permissions.length == 0) {
            return new ActivityResultContract.SynchronousResult(k_2.c);
        }
        for (String permission : permissions) {
            // A single permission that does not report 0 makes the whole result null.
            if (b0.a_2.a(componentActivity, permission) != 0) {
                return null;
            }
        }
        int length = permissions.length;
        int capacity = m9.b_2.P(length);
        // Capacity from m9.b_2.P is raised to at least 16; insertion order follows the input
        // array, and duplicate names collapse to one key.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (String permission : permissions) {
            linkedHashMap.put(permission, Boolean.TRUE);
        }
        return new ActivityResultContract.SynchronousResult(linkedHashMap);
    }

    @Override // contract.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        Map emptyResult = k_2.c;
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, or a missing Intent gives
        // the empty map.
        if (resultCode != -1 || intent == null) {
            return emptyResult;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return emptyResult;
        }
        ArrayList grantedList = new ArrayList(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // 0 is PackageManager.PERMISSION_GRANTED, so every other code becomes false.
            grantedList.add(Boolean.valueOf(grantResult == 0));
        }
        ArrayList permissionList = new ArrayList();
        for (String permission : stringArrayExtra) {
            // Null names are dropped before pairing, so pairing is positional over the remaining
            // names.
            if (permission != null) {
                permissionList.add(permission);
            }
        }
        Iterator it = permissionList.iterator();
        Iterator it2 = grantedList.iterator();
        ArrayList pairs = new ArrayList(Math.min(ob.e_2.o0(permissionList), ob.e_2.o0(grantedList)));
        // Pairing stops at the shorter list; names [A, B] with codes [0, -1] give A true and B
        // false.
        while (it.hasNext() && it2.hasNext()) {
            pairs.add(new nb.c_2(it.next(), it2.next()));
        }
        return ob.e_2.p0(pairs);
    }
}
