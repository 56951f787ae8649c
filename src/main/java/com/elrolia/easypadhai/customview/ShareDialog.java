/*
 * Empty class with no fields or methods.
 */
package com.elrolia.easypadhai.customview;

public class ShareDialog {
}
