// Stand-in for the diagram library's spline edge (the edge kind the spline edge serializer maps).
package W.y;

public class d3 {
}
