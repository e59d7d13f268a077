// Stand-in for datatransport's payload encoding marker; no member is used.
package encoding;

public final class Encoding {
}
