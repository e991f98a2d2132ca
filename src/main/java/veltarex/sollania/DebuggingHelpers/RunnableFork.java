/*
 * Empty abstract Runnable with no fields; subclasses implement run().
 */
package veltarex.sollania.DebuggingHelpers;

public abstract class RunnableFork implements  Runnable{
}
