#!/usr/bin/env bash
# Stand-in for the nutrients API: serves this folder's JSON on this machine, where ApiClient's
# base URL points. The build starts it for the tests and the start (see README).
exec python3 -m http.server "${PORT:-8089}" --bind 127.0.0.1 --directory "$(dirname "$0")"
