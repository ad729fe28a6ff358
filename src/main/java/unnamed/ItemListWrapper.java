/*
 * Wraps a NodeList as an Incomplete that always reports itself inactive and returns the list
 * unchanged.
 */
package unnamed;

public final class ItemListWrapper implements Incomplete {
    public final NodeList list;

    public ItemListWrapper(NodeList nodeList) {
        this.list = nodeList;
    }

    @Override
    public NodeList getList() {
        return this.list;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String toString() {
        // In debug mode the text comes from the list's getString("New").
        return DebugKt.getDEBUG() ? getList().getString("New") : super.toString();
    }
}
