package com.bradero.wizards.items;

import android.content.Intent;
import android.os.Parcelable;

/**
 * A choice as the item fragments see it: a label and an optional action. The library's Choice
 * implements it, so the objects the fragments store are the ones the rules read back.
 */
public interface Choice extends Parcelable {

    String getLabel();

    Intent getAction();
}
