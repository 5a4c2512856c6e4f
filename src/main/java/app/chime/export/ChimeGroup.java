/*
 * Holds a named group of chime ids and nested group ids; hasChimes records whether the group has
 * at least one chime id.
 */
package app.chime.export;

public final class ChimeGroup
{
    public final String name;
    public final String[] chimeIds;
    public final String[] groupIds;
    public boolean hasChimes;

    public ChimeGroup(String name, String[] chimeIds, String[] groupIds)
    {
        this.name = name;
        this.chimeIds = chimeIds;
        this.groupIds = groupIds;

        // A null or empty chimeIds array leaves hasChimes at its default of false.
        if (chimeIds != null && chimeIds.length > 0)
            this.hasChimes = true;
    }

    public ChimeGroup(String name)
    {
        this.name = name;
        this.chimeIds = new String[] {};
        this.groupIds = new String[] {};
        this.hasChimes = false;
    }
}
