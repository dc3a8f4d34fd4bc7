#!/usr/bin/env bash
# Starts the portal stand-in (stubs/portal/Portal.java) on 127.0.0.1:443 with the key that
# build/prepare.sh made. $1 is a class path that holds Gson (Maven hands in the project's).
cd "$(dirname "$0")/.."
exec java -cp "$1" stubs/portal/Portal.java stubs/portal/data.json target/portal/portal.jks
