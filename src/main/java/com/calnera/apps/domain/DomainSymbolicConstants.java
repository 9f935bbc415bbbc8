package com.calnera.apps.domain;

/**
 * Symbolic names of the schema, resolved through PropertyUtil by the classes that implement it.
 */
public interface DomainSymbolicConstants
{
}
