/*
 * Gives access to a map from a class to an int-keyed SparseArray of objects.
 */
package sdk.core.base.event.api;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceCache {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
