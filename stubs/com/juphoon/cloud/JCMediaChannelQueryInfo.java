/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * The answer to a channel query; the project makes no query, so the stand-in gives none.
 */
public class JCMediaChannelQueryInfo {
}
