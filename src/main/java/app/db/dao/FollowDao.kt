/*
 * FollowDao is declared as an interface without any methods.
 */
package app.db.dao

interface FollowDao
