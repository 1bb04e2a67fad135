/*
 * Immutable URL value built from a UrlBuilder. It keeps the host, an effective port and the
 * builder's string form, and only that string drives equality and hashing.
 */
package net.norvilor;

public final class ParsedUrl {

   public final String host;
   public final int port;
   public final String url;

   public ParsedUrl(UrlBuilder x) {
      String scheme = x.b;
      host = x.c;
      int port = x.d;
      // A port of -1 means unset: http becomes 80, https becomes 443, and any other scheme stays
      // -1.
      if (port == -1) {
         if (scheme.equals("http")) {
            port = 80;
         } else if (scheme.equals("https")) {
            port = 443;
         } else {
            port = -1;
         }
      }
      this.port = port;
      url = x.toString();
   }

   /**
    * Returns 0 to 15 for a hex digit of either case, e.g. 'b' gives 11 and 'F' gives 15; any other
    * character gives -1.
    */
   public static int hexDigitValue(char c) {
      if (c >= '0' && c <= '9') {
         return c - '0';
      }
      if (c >= 'a' && c <= 'f') {
         return c - 'a' + 10;
      }
      if (c >= 'A' && c <= 'F') {
         return c - 'A' + 10;
      }
      return -1;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if (other instanceof ParsedUrl) {
         result = ((ParsedUrl) other).url.equals(url);
      }
      return result;
   }

   @Override
   public final int hashCode() {
      return url.hashCode();
   }

   @Override
   public final String toString() {
      return url;
   }
}
