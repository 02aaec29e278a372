// Stand-in for the User Messaging Platform consent SDK: the error type of its listeners; the
// stand-in never fails, so none is ever made.
package com.google.android.ump;

public class FormError {
}
