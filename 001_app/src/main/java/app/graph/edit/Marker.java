/*
 * Declares an empty package-private class whose body holds no fields or methods.
 */
package app.graph.edit;

class Marker {}
