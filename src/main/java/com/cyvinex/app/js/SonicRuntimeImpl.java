/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvinex.app.js;

public class SonicRuntimeImpl {
}
