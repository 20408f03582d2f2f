package com.raizlabs.android.dbflow.converter;

/*
 * Description: Converts a field value of a model to a value that can be stored in the database.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    /**
     * Turns a model field value into its stored form. Every subclass here maps null to null.
     */
    public abstract DataClass getDBValue(ModelClass model);
}
