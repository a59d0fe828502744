/*
 * Declares an empty package-private class with no fields or methods.
 */
package dorvidor.app.pureweather.widget.dynamic;

class Placeholder {
}
