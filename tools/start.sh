#!/bin/bash
# The start command: boots the app under Robolectric against the company server stand-in (started for it),
# goes from the launcher through sign-in as a user would, and prints what the main screen shows.
cd "$(dirname "$0")/.."
exec tools/build.sh -B -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false -Dstart.print=true "$@"
