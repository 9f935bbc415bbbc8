package com.calnera.apps.domain;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

/**
 * An object that can hold images: its Image object is connected to it through the Image Holder
 * relationship.
 */
public interface ImageHolder
{
    /**
     * Gives back the Image object that holds this object's images.
     *
     * @throws FrameworkException if the image holder can't be read
     */
    Image getImageObject(Context context) throws FrameworkException;
}
