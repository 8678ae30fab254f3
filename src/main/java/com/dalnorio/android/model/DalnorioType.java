/*
 * Empty marker type for models and lists that parsers return; callers cast results to the concrete
 * type.
 */
package com.dalnorio.android.model;

public interface DalnorioType {}
