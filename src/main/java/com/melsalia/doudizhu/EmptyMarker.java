/*
 * Declares a final package-private class with no members or behavior.
 */
package com.melsalia.doudizhu;

final class EmptyMarker {
}
