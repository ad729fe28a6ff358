/*
 * Value type for a crash report's organization, equal to any Organization implementation with the
 * same clsId.
 */
package unnamed;

public final class OrganizationImpl extends CrashlyticsReport.Session.Application.Organization {
    public String clsId;

    @Override
    public String getClsId() {
        return this.clsId;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof CrashlyticsReport.Session.Application.Organization) {
            CrashlyticsReport.Session.Application.Organization that = (CrashlyticsReport.Session.Application.Organization) object;
            // Compares by clsId alone; a null clsId throws NullPointerException here, as it does
            // in hashCode.
            return this.clsId.equals(that.getClsId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The clsId hash XORed with 1000003, so equal clsIds give equal hashes.
        return (this.clsId.hashCode() ^ 1000003);
    }

    @Override
    public String toString() {
        return "Organization{clsId=" + this.clsId + "}";
    }
}
