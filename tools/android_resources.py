#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: puts the AARs' classes on the class path, compiles the
resources of the app and of every AAR with Debian's aapt into R classes and target/resources.ap_, and
writes the Robolectric test config.

Usage: android_resources.py <project dir>   (Maven's initialize phase has written target/aar-*.txt)
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.solmetia.redquanta"


def aar_list(path):
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, dest):
    """Extracts an AAR once into dest; returns dest."""
    if not os.path.exists(os.path.join(dest, ".done")):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        fix_values(os.path.join(dest, "res"))
        open(os.path.join(dest, ".done"), "w").close()
    return dest


def fix_values(res):
    """Rewrites the AAR resource syntax that aapt v1 rejects."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r"<attr \1", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def unjar(jar, into):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith(".class") and not name.startswith("META-INF/"):
                z.extract(name, into)


def put_classes(dest, into):
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            unjar(jar, into)


def main():
    base = os.path.abspath(sys.argv[1])
    target = os.path.join(base, "target")
    main_aars = aar_list(os.path.join(target, "aar-main.txt"))
    test_aars = [a for a in aar_list(os.path.join(target, "aar-test.txt")) if a not in main_aars]
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)

    res_dirs, packages = [], []
    for aar, into in [(a, classes) for a in main_aars] + [(a, test_classes) for a in test_aars]:
        dest = unpack(aar, os.path.join(target, "aar", os.path.basename(aar)[:-4]))
        stamp = os.path.join(into, ".aar-" + os.path.basename(aar))
        if not os.path.exists(stamp):
            put_classes(dest, into)
            open(stamp, "w").close()
        if into is classes:
            if os.path.isdir(os.path.join(dest, "res")):
                res_dirs.append(os.path.join(dest, "res"))
            manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if package not in packages:
                packages.append(package)

    app_res = os.path.join(base, "src", "main", "res")
    ids = set()
    for res in [app_res] + res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(path, encoding="utf-8").read()))
    ids_res = os.path.join(target, "ids-res")
    os.makedirs(os.path.join(ids_res, "values"), exist_ok=True)
    with open(os.path.join(ids_res, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")

    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    assets = os.path.join(base, "src", "main", "assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-S", app_res]
    for res in res_dirs + [ids_res]:
        cmd += ["-S", res]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(p for p in packages if p != PACKAGE),
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)

    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % (assets if os.path.isdir(assets) else os.path.join(target, "no-assets")))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PACKAGE)

    jars = open(os.path.join(target, "jars.txt")).read().strip()
    with open(os.path.join(target, "cp.txt"), "w") as f:
        f.write(os.pathsep.join([classes, test_classes, jars]))


if __name__ == "__main__":
    main()
