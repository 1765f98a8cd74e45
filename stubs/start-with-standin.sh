#!/bin/bash
# Starts the program against the device stand-in (stubs/DeviceStandIn.java): a socat pty pair,
# the stand-in playing a Jaybeam RET and a TMA on one end, the program on the other. The stand-in
# logs what it is sent to standin.log. Pick the listed port in the first window and Connect.
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=runtime \
    -Dmdep.outputFile=target/classpath.txt
dir=$(mktemp -d)
socat pty,raw,echo=0,link="$dir/device" pty,raw,echo=0,link="$dir/host" &
trap 'kill $(jobs -p) 2>/dev/null' EXIT
while [ ! -e "$dir/device" ] || [ ! -e "$dir/host" ]; do sleep 0.1; done
classpath=target/classes:$(cat target/classpath.txt)
java -cp "target/test-classes:$classpath" DeviceStandIn "$(readlink -f "$dir/device")" \
    JB:00000000000000001:RET KA:00000000000000002:TMA > standin.log &
java -Dgnu.io.rxtx.SerialPorts="$(readlink -f "$dir/host")" -cp "$classpath" AISGGUI
