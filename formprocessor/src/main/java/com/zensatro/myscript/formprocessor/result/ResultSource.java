/*
 * Describes where a result came from by pairing a ResultSourceType with a name and a numeric ID.
 * The ID starts at 0 unless given, and unlike type and name it can be changed later through setID.
 */
package com.zensatro.myscript.formprocessor.result;

public class ResultSource
{
    private long id;
    private final ResultSourceType type;
    private final String name;

    public ResultSource(ResultSourceType type, String name)
    {
        id = 0;
        this.type = type;
        this.name = name;
    }

    public ResultSource(long id, ResultSourceType type, String name)
    {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public final long getID()
    {
        return id;
    }

    public final void setID(long id)
    {
        this.id = id;
    }

    public final ResultSourceType getType()
    {
        return type;
    }

    public final String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        // Prints the type followed by the quoted name, e.g. MKR with name box gives MKR("box").
        return type.toString() + "(" + "\"" + name + "\"" + ")";
    }
}
