/*
 * Holds an immutable permission name and grant flag, with value equality over both fields.
 */
package cn.melbemex.ebto.utils.permission;

/**
 * Encapsulates information about a single permission request result.
 */
public class Permission {

    /**
     * Must be non-null, since equals and hashCode call methods on it.
     */
    public final String name;

    /**
     * whether the permission was granted or not.
     */
    public final boolean granted;

    public Permission(
            String name,
            boolean granted
    ) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;

        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Combines both fields with the usual 31 multiplier, matching equals so equal objects
        // share a hash; e.g. granted adds 1 to 31 times the name's hash.
        result = 31 * result + (granted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                '}';
    }
}
