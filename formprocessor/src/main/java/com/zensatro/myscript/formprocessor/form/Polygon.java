package com.zensatro.myscript.formprocessor.form;

import org.w3c.dom.Element;

/**
 * Polygon geometry.
 * 
 */
public class Polygon extends Shape
{
  
  /**
   * Polygon vertex.
   */
  public static final class Vertex
  {
    
    /**
     * Coordinates are fixed at construction, since there are no setters.
     */
    private float x;
    private float y;
    
    /**
     * Constructor.
     * 
     * @param x the horizontal x coordinate of the vertex.
     * @param y the vertical y coordinate of the vertex.
     */
    public Vertex(float x, float y)
    {
      this.x = x;
      this.y = y;
    }
    
    /**
     * Returns the horizontal x coordinate of the vertex.
     * 
     * @return the horizontal x coordinate of the vertex.
     */
    public final float getX()
    {
      return this.x;
    }
    
    /**
     * Returns the vertical y coordinate of the vertex.
     * 
     * @return the vertical y coordinate of the vertex.
     */
    public final float getY()
    {
      return this.y;
    }

  }

  
  /**
   * Set of vertices.
   */
  public static final class Vertices
  {
    
    /**
     * Returns the array of vertices described by the given String.
     * 
     * The string must contain a whitespace separated sequence of (x, y) coordinates of the vertices.
     * 
     * @param string a whitespace separated sequence of (x, y) coordinates of the vertices.
     * @return the array of vertices described by the given String.
     * @throws NumberFormatException If an invalid string is found.
     * @throws IllegalArgumentException If an odd number of coordinates is found or if fewer than 2 coordinates
     * are found.
     * @throws NullPointerException if the string is null.
     */
    public static final Vertex[] valueOf(String string) throws NullPointerException, IllegalArgumentException, NumberFormatException
    {
      if (string == null) throw new NullPointerException("invalid string, null is not allowed");
      // Splits on each single whitespace character, so coordinates must be separated by exactly
      // one space, tab or newline. A doubled or leading separator yields an empty token that
      // Float.valueOf rejects, while trailing separators are dropped by split.
      String[] coordinates = string.split("\\s");
      // Example: "0 0 10 0 10 5" gives three vertices (0,0), (10,0) and (10,5), while a string
      // with five tokens is rejected here.
      if (coordinates.length % 2 != 0)
      {
        throw new IllegalArgumentException("number of coordinates must be odd");
      }
      // An even count below 2 means zero tokens, as happens for a string made only of whitespace.
      if (coordinates.length < 2)
        throw new IllegalArgumentException("number of vertices must be at least 2");
      Vertex[] vertices = new Vertex[coordinates.length / 2];
      for (int i = 0; i < vertices.length; i++)
      {
        // Token 2i is the x and token 2i+1 the y of vertex i.
        vertices[i] = new Vertex(Float.valueOf(coordinates[2 * i]), Float.valueOf(coordinates[2 * i + 1]));
      }
      return vertices;
    }

    /**
     * Returns the String description of the given array of vertices.
     * 
     * The string describes the coordinates of each vertex as a whitespace separated sequence of floating point 
     * numbers.
     * 
     * @param vertices the array of vertices to convert.
     * @return the String description of the given array of vertices.
     * @throws IllegalArgumentException if the given array of vertices is empty.
     * @throws NullPointerException if the given array of vertices is null.
     */
    public static final String toString(Vertex[] vertices) throws NullPointerException, IllegalArgumentException
    {
      if (vertices == null) throw new NullPointerException("invalid vertices, null is not allowed");
      if (vertices.length == 0) throw new IllegalArgumentException("invalid vertices, empty is not allowed");
      StringBuilder stringBuilder = new StringBuilder();
      // The first vertex is written without a leading separator so the output parses back through
      // valueOf. Example: (0,0) and (10,5) give "0.0 0.0 10.0 5.0".
      stringBuilder.append(vertices[0].x);
      stringBuilder.append(' ');
      stringBuilder.append(vertices[0].y);
      for (int i = 1; i < vertices.length; i++)
      {
        stringBuilder.append(' ');
        stringBuilder.append(vertices[i].x);
        stringBuilder.append(' ');
        stringBuilder.append(vertices[i].y);
      }
      return stringBuilder.toString();
    }

  }

  
  public static final String TAG_NAME = "polygon";
  
  private Vertex[] vertices;
  
  Polygon(FormDocument document, Element element)
  {
    super(document, element);
    // Parses the attribute eagerly, so a malformed value makes construction throw
    // NumberFormatException or IllegalArgumentException.
    vertices = Vertices.valueOf(element.getAttribute("vertices"));
  }
  
  public static final Polygon create(FormDocument document, Vertex[] vertices) throws NullPointerException, IllegalArgumentException
  {
    if (document == null) throw new NullPointerException("invalid document, null is not allowed");
    if (vertices == null) throw new NullPointerException("invalid vertices, null is not allowed");
    // Fewer than three vertices cannot enclose an area.
    if (vertices.length < 3) throw new IllegalArgumentException("invalid vertices, the number of vertices must be at least 3");
    Element element = document.getDOMDocument().createElementNS("http://www.zensatro.com/formProcessor/form", TAG_NAME);
    element.setAttribute("vertices", Vertices.toString(vertices));
    return new Polygon(document, element);
  }
  
  /**
   * Dispatches the polygon to the given shape visitor.
   * 
   * @param visitor the shape visitor.
   * 
   * @see IShapeVisitor
   */
  @Override
  public final void accept(IShapeVisitor visitor)
  {
    visitor.visit(this);
  }
  
  /**
   * Returns the array of vertices.
   * 
   * @return the array of vertices.
   */
  public final Vertex[] getVertices()
  {
    return vertices;
  }
  
  /**
   * Sets the array of vertices for the polygon to the given array of vertices.
   * The new array of vertices must have a length of at least 3 vertices.
   * 
   * @param vertices the new array of vertices.
   * @throws NullPointerException if the given array of vertices is null.
   * @throws IllegalArgumentException if there are less than 3 vertices in the new array of vertices.
   */
  public final void setVertices(Vertex[] vertices) throws NullPointerException, IllegalArgumentException
  {
    if (vertices == null) throw new NullPointerException("invalid vertices, null is not allowed");
    if (vertices.length < 3) throw new IllegalArgumentException("invalid vertices, the number of vertices must be at least 3");
    // Both the attribute and the cached array are updated. They must stay in step, because the
    // constructor reads only the attribute.
    element.setAttribute("vertices", Vertices.toString(vertices));
    this.vertices = vertices;
  }
  
}
