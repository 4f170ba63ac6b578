#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class path and runs Debian's aapt.

Usage: android_resources.py TARGET_DIR
- each AAR in TARGET/aars is unpacked into TARGET/aar/<name>; its classes.jar (and libs/*.jar)
  are unzipped into TARGET/classes;
- the AARs' values files are rewritten into forms that Debian's aapt reads (see sanitize());
- aapt makes R.java for the app's packages and every AAR's package into TARGET/generated-sources/r,
  and the resource APK that Robolectric loads, TARGET/resources.apk.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = sys.argv[1]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
API = 29
# the R packages that the project's own code imports
APP_PACKAGES = ['com.meltanix.mobile', 'com.dravetec.components', 'com.dravetec.microapp',
                'com.dravetec.casting', 'com.bellevik.amcapp',
                'com.dravetec.microapp.video_player', 'com.dravetec.microapp.splash']
APP_PACKAGES += ['com.brightcove.ssai']  # the SSAI plug-in's resource tables (ResourceIds2, ResourceIdsB)
# attributes newer than the framework that aapt links against
NEWER_ATTRS = ['lStar']


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    classes = os.path.join(TARGET, 'classes')
    jars = [os.path.join(dest, 'classes.jar')]
    libs = os.path.join(dest, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    # Kotlin finds an AAR's top-level functions through its META-INF/*.kotlin_module
                    if n.startswith('META-INF/') and not n.startswith('META-INF/services/') \
                            and not n.endswith('.kotlin_module'):
                        continue
                    z.extract(n, classes)


def sanitize(res):
    """Rewrites forms of newer AARs that Debian's aapt refuses."""
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) > API:
            shutil.rmtree(os.path.join(res, d))
    for d in os.listdir(res):
        if d.startswith('layout'):
            for f in os.listdir(os.path.join(res, d)):
                p = os.path.join(res, d, f)
                s = open(p, encoding='utf-8').read()
                # aapt reads an id that a layout names before it declares it only as @+id
                t = s.replace('"@id/', '"@+id/')
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)
        if not d.startswith('values'):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            with open(p, encoding='utf-8') as fh:
                s = fh.read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<macro\b[^>]*?(/>|>.*?</macro>)', '', t, flags=re.S)
            for a in NEWER_ATTRS:
                # kept in its styleables as an app attr that nothing sets; main() gives its index
                # the android: name that the AAR's classes read
                t = re.sub(r'<attr name="android:%s"\s*/>' % a, '<attr name="%s" format="float"/>' % a, t)
                t = re.sub(r'<item name="android:%s">[^<]*</item>' % a, '', t)
                t = re.sub(r'\s(android:)?%s="[^"]*"' % a, '', t)
            t = dedupe_styleables(t)
            if t != s:
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(t)


ATTR = re.compile(r'<attr\b((?:\s+(?!name=)[\w:]+="[^"]*")*)\s+name="([^"]+)"([^>]*?)(/>|>(.*?)</attr>)', re.S)
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)


def dedupe_styleables(s):
    def fix(m):
        seen = set()

        def one(a):
            if a.group(2) in seen:
                return ''
            seen.add(a.group(2))
            if a.group(2).startswith('android:'):
                return '<attr name="%s"/>' % a.group(2)
            return a.group(0)
        return m.group(1) + ATTR.sub(one, m.group(2)) + m.group(3)
    return STYLEABLE.sub(fix, s)


def drop_redefined_attrs(res_dirs):
    """Support library and AndroidX define many attrs of one name, some with other formats: the first
    definition (app, then AndroidX, then support) stays; a later top-level one goes, and a later one
    inside a styleable becomes a plain reference."""
    defined = set()
    for res in res_dirs:
        for d in sorted(os.listdir(res)):
            if not d.startswith('values'):
                continue
            for f in sorted(os.listdir(os.path.join(res, d))):
                p = os.path.join(res, d, f)
                s = open(p, encoding='utf-8').read()
                found = set()

                def one(m, top):
                    name = m.group(2)
                    if name.startswith('android:'):
                        return m.group(0)
                    if name in defined:
                        return '' if top else '<attr name="%s"/>' % name
                    if top or 'format=' in m.group(1) + m.group(3) or m.group(5):
                        found.add(name)
                    return m.group(0)
                parts = STYLEABLE.split(s)
                # split gives: text, (open, body, close), text, ...
                out = []
                for i in range(0, len(parts), 4):
                    out.append(ATTR.sub(lambda m: one(m, True), parts[i]))
                    if i + 3 < len(parts):
                        out += [parts[i + 1], ATTR.sub(lambda m: one(m, False), parts[i + 2]), parts[i + 3]]
                t = ''.join(out)
                defined.update(found)
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)


# The support library and AndroidX ship layouts of one name that name their own view classes; the
# merged table keeps AndroidX's. The support libraries' own layouts are renamed with this prefix, and
# the R classes of their packages point the old names at the renamed layouts.
SUPPORT_LAYOUT_PACKAGES = ['android.support.v7.appcompat', 'android.support.design']
SUPPORT_PREFIX = 'sup_'


def rename_support_layouts(res):
    names = set()
    for d in os.listdir(res):
        if d.startswith('layout'):
            names.update(f[:-4] for f in os.listdir(os.path.join(res, d)) if f.endswith('.xml'))
    ref = re.compile(r'@layout/(%s)\b' % '|'.join(map(re.escape, sorted(names, key=len, reverse=True))))
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if f.endswith('.xml'):
                s = open(p, encoding='utf-8').read()
                t = ref.sub(r'@layout/%s\1' % SUPPORT_PREFIX, s)
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)
            if d.startswith('layout') and f.endswith('.xml'):
                os.rename(p, os.path.join(res, d, SUPPORT_PREFIX + f))


def point_support_layouts(rdir):
    for package in SUPPORT_LAYOUT_PACKAGES:
        p = os.path.join(rdir, *package.split('.'), 'R.java')
        if not os.path.isfile(p):
            continue
        s = open(p, encoding='utf-8').read()
        start = s.index('public static final class layout {')
        end = s.index('}', start)
        block = s[start:end]
        values = dict(re.findall(r'public static final int %s(\w+)=(0x[0-9a-f]+);' % SUPPORT_PREFIX, block))
        block = re.sub(r'public static final int (\w+)=(0x[0-9a-f]+);',
                       lambda m: 'public static final int %s=%s;' % (m.group(1), values.get(m.group(1), m.group(2))), block)
        open(p, 'w', encoding='utf-8').write(s[:start] + block + s[end:])


def main():
    aars = os.path.join(TARGET, 'aars')
    unpacked = os.path.join(TARGET, 'aar')
    os.makedirs(os.path.join(TARGET, 'classes'), exist_ok=True)
    stamp = os.path.join(unpacked, '.done')
    names = sorted(f for f in os.listdir(aars) if f.endswith('.aar')) if os.path.isdir(aars) else []
    # the last line marks unpacks that keep the .kotlin_module files
    stamp_text = '\n'.join(names + ['with kotlin_module', 'newer attrs as app attrs'])
    fresh = not (os.path.exists(stamp) and open(stamp).read() == stamp_text)
    if fresh:
        shutil.rmtree(unpacked, ignore_errors=True)
    res_dirs, support_dirs, packages = [], [], []
    for name in names:
        dest = os.path.join(unpacked, name[:-4])
        if fresh:
            unpack(os.path.join(aars, name), dest)
        manifest = os.path.join(dest, 'AndroidManifest.xml')
        package = ''
        if os.path.isfile(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            if m:
                package = m.group(1)
                packages.append(package)
        res = os.path.join(dest, 'res')
        if os.path.isdir(res) and os.listdir(res):
            if fresh:
                sanitize(res)
                if package in SUPPORT_LAYOUT_PACKAGES:
                    rename_support_layouts(res)
            (support_dirs if package.startswith('android.support') else res_dirs).append(res)
    res_dirs += support_dirs
    app_res = os.path.join(ROOT, 'src/main/res')
    if fresh:
        drop_redefined_attrs(([app_res] if os.path.isdir(app_res) else []) + res_dirs)
    if fresh:
        with open(stamp, 'w') as fh:
            fh.write(stamp_text)
    rdir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    extra = [p for p in APP_PACKAGES + packages if p != 'com.meltanix.amcfullepisodes']
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '--min-sdk-version', str(API), '--target-sdk-version', str(API),
           '-J', rdir, '-F', os.path.join(TARGET, 'resources.apk'),
           '--extra-packages', ':'.join(dict.fromkeys(extra))]
    for r in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit(r.returncode)
    point_support_layouts(rdir)
    for dirpath, _, files in os.walk(rdir):
        for f in files:
            p = os.path.join(dirpath, f)
            s = open(p, encoding='utf-8').read()
            for a in NEWER_ATTRS:
                s = re.sub(r'(public static (?:final )?int (\w+)_%s\s*=\s*(\w+);)' % a,
                           lambda m: '%s public static final int %s_android_%s=%s;' % (m.group(1), m.group(2), a, m.group(3)), s)
            open(p, 'w', encoding='utf-8').write(s)
    shutil.copy(os.path.join(ROOT, 'src/main/AndroidManifest.xml'), os.path.join(TARGET, 'AndroidManifest.xml'))


if __name__ == '__main__':
    main()
