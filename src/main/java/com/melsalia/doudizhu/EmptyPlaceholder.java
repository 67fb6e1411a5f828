/*
 * Empty final class: it declares no fields, methods or constructors.
 */
package com.melsalia.doudizhu;

final class EmptyPlaceholder {
}
