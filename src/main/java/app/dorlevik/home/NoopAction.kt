/*
 * A no-op lambda for callers that require an action.
 */
package app.dorlevik.home

val NoopAction = {}
