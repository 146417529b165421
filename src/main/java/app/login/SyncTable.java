/*
 * A Hashtable whose clear, put and remove are overridden as synchronized methods that pass
 * straight through to Hashtable's own.
 */
package app.login;

import java.util.Hashtable;

public class SyncTable extends Hashtable {
    public SyncTable(String tag) {
        super();
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        return super.put(key, value);
    }

    @Override
    public synchronized Object remove(Object key) {
        return super.remove(key);
    }
}
