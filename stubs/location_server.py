#!/usr/bin/env python3
"""A stand-in for the location back end, which can't be had here: answers POST
/location/query/places with the places of places.json that meet the query's properties.
Usage: python3 stubs/location_server.py [port, 8765 by default]"""
import json, math, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "places.json")) as f:
    PLACES = json.load(f)
BY_ID = {p["id"]: p for p in PLACES}


def ancestors(place):
    while "parentId" in place:
        place = BY_ID[place["parentId"]]
        yield place["id"]


def distance(place, point):
    """Great-circle distance in metres."""
    la1, lo1, la2, lo2 = map(math.radians, (place["latitude"], place["longitude"], point["latitude"], point["longitude"]))
    h = math.sin((la2 - la1) / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin((lo2 - lo1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(h))


def query(props):
    found = []
    for place in PLACES:
        if "listOfPlaces" in props and place["id"] not in props["listOfPlaces"]:
            continue
        if "descendantOf" in props and props["descendantOf"] not in ancestors(place):
            continue
        fence = props.get("inGeoFence")
        if fence and distance(place, fence) > fence["radius"]:
            continue
        if props.get("descendantDevices"):
            place = dict(place, devices=[d for p in PLACES if p is place or place["id"] in ancestors(p) for d in p["devices"]])
        found.append(place)
    if "nearestTo" in props:
        found.sort(key=lambda p: distance(p, props["nearestTo"]))
    return found


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/location/query/places":
            return self.send_error(404)
        props = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        body = json.dumps({"items": query(props)}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler).serve_forever()
