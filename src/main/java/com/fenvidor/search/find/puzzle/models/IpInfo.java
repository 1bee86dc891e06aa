package com.fenvidor.search.find.puzzle.models;

/**
 * The IP-lookup service's answer, as Gson reads it from the cached JSON. Nothing reads a field of
 * it yet, so it holds none: a cached answer only has to parse.
 */
public class IpInfo {
}
