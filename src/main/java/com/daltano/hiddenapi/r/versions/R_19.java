/*
 * Empty class with no fields or methods; only its name and package exist.
 */
package com.daltano.hiddenapi.r.versions;

public class R_19 {
}
